/*
 * Swings each page about the middle of its bottom edge, by an angle in proportion to its offset.
 */
package com.soldavio.apps.contractiontimer.custom.viewpagertransforms;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {
    private static final float ROTATION_ANGLE = -15.0f;

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        float width = (float) view.getWidth();
        float height = (float) view.getHeight();
        // -15 times -1.25 gives 18.75 degrees per page, so position 1 turns 18.75 degrees and
        // position -1 turns -18.75.
        float rotation = position * ROTATION_ANGLE * -1.25f;
        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }
}
