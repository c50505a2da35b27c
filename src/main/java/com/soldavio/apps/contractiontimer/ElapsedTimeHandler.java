/*
 * Each message refreshes the fragment's elapsed time and re-queues itself after 100 ms, so one
 * message starts a repeating tick.
 */
package com.soldavio.apps.contractiontimer;

import android.os.Handler;
import android.os.Message;

class ElapsedTimeHandler extends Handler {

    final MenuContractionsTimerFragment fragment;

    ElapsedTimeHandler(MenuContractionsTimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.updateElapsedTime();
        sendMessageDelayed(Message.obtain(this, 2), 100);
    }
}
