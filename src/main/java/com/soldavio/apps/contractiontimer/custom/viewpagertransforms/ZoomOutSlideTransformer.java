/*
 * Shrinks each page as it moves off centre, never below 85 percent, and fades it from full to half
 * opacity in step with the shrink.
 */
package com.soldavio.apps.contractiontimer.custom.viewpagertransforms;

import android.view.View;

public class ZoomOutSlideTransformer extends ABaseTransformer {
    private static final float ALPHA_SCALE = 0.5f;
    private static final float MIN_SCALE = 0.85f;

    @Override
    protected void onTransform(View view, float position) {
        if (!(position >= -1.0f || position <= 1.0f)) {
            return;
        }
        float height = (float) view.getHeight();
        float width = (float) view.getWidth();
        float scaleFactor = Math.max(MIN_SCALE, 1.0f - Math.abs(position));
        float heightDifference = (height * (1.0f - scaleFactor)) / 2.0f;
        float widthDifference = (width * (1.0f - scaleFactor)) / 2.0f;
        view.setPivotY(height * 0.5f);
        view.setPivotX(0.5f * width);
        if (position < 0.0f) {
            // For a 1000 by 1000 page at scale 0.85 both differences are 75, so a left page moves
            // 75 - 37.5 = 37.5 right and a right page moves 37.5 left.
            view.setTranslationX(widthDifference - (heightDifference / 2.0f));
        } else {
            view.setTranslationX(-widthDifference + (heightDifference / 2.0f));
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        // Maps scale 0.85..1 linearly onto alpha 0.5..1.
        view.setAlpha((((scaleFactor - MIN_SCALE) / (1.0f - MIN_SCALE)) * ALPHA_SCALE) + ALPHA_SCALE);
    }
}
