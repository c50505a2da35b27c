/*
 * Forwards the ad-loaded callback to the activity's handler as an empty message with what 0, then
 * runs the base listener's behaviour.
 */
package com.soldavio.apps.contractiontimer;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener {
    final MainActivity activity;

    AdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        this.activity.handler.sendEmptyMessage(0);

        super.onAdLoaded();
    }
}
