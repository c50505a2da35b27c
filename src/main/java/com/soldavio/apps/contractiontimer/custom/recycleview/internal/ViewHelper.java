/*
 * Puts a view back to its untransformed state: full opacity, unit scale, no translation or
 * rotation, pivot at the centre, and no interpolator on its property animator.
 */
package com.soldavio.apps.contractiontimer.custom.recycleview.internal;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewHelper {
    public static void clear(View view) {
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setScaleY(view, 1.0f);
        ViewCompat.setScaleX(view, 1.0f);
        ViewCompat.setTranslationY(view, 0.0f);
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setRotation(view, 0.0f);
        ViewCompat.setRotationY(view, 0.0f);
        ViewCompat.setRotationX(view, 0.0f);
        // Integer division: a measured height of 101 gives a pivot of 50.
        ViewCompat.setPivotY(view, (float) (view.getMeasuredHeight() / 2));
        ViewCompat.setPivotX(view, (float) (view.getMeasuredWidth() / 2));
        ViewCompat.animate(view).setInterpolator(null);
    }
}
