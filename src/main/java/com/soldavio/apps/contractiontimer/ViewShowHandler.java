/*
 * Makes the activity's ad layout visible when a message with what 0 arrives, the value the ad
 * listener sends. Returning false lets the Handler's own handleMessage run as well.
 */
package com.soldavio.apps.contractiontimer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewShowHandler implements Handler.Callback {

    final MainActivity activity;

    ViewShowHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 0) {
            activity.adLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
