/*
 * Scales each page about its centre: position -0.5 or 0.5 gives half size, and position 0 gives
 * full size.
 */
package com.soldavio.apps.contractiontimer.custom.viewpagertransforms;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        float scale;
        if (position < 0.0f) {
            scale = position + 1.0f;
        } else {
            scale = Math.abs(1.0f - position);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(((float) view.getWidth()) * 0.5f);
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        // Pages more than one page off centre get alpha 0.
        view.setAlpha((position < -1.0f || position > 1.0f) ? 0.0f : 1.0f - (scale - 1.0f));
    }
}
