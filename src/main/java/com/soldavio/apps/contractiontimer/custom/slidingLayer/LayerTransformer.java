/*
 * Base for layer transforms: onMeasure is an empty hook, and internalTransform drops layerSize and
 * passes the rest to the subclass's transform.
 */
package com.soldavio.apps.contractiontimer.custom.slidingLayer;

import android.view.View;

public abstract class LayerTransformer {
    protected void onMeasure(View parent, int layerSize) {
    }

    protected void internalTransform(View parent, float offset, float height, int layerSize) {
        transform(parent, offset, height);
    }

    public abstract void transform(View view, float offset, float height);
}
