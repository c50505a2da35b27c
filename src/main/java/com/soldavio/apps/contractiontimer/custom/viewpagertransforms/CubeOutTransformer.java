/*
 * Rotates each page about its vertical axis by 90 degrees per page of offset, like the faces of a
 * cube.
 */
package com.soldavio.apps.contractiontimer.custom.viewpagertransforms;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        // Pages left of centre hinge on their right edge, and the others on their left edge.
        view.setPivotX(position < 0.0f ? (float) view.getWidth() : 0.0f);
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        view.setRotationY(90.0f * position);
    }
}
