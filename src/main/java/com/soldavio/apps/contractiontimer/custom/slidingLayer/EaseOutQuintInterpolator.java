/*
 * Eases out with (t - 1)^5 + 1: 0 maps to 0, 1 maps to 1, and 0.5 already maps to 0.96875.
 */
package com.soldavio.apps.contractiontimer.custom.slidingLayer;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    EaseOutQuintInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        return ((float) Math.pow(input - 1.0f, 5.0d)) + 1.0f;
    }
}
