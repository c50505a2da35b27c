package com.soldavio.apps.contractiontimer.custom.recycleview.animators;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of the item animators. It keeps the holders whose change animation runs and reports the
 * end of all animations once nothing is left running.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {
    ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<RecyclerView.ViewHolder>();

    /**
     * Calls dispatchAnimationsFinished once no animation is running any more.
     */
    void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * One pending change; newHolder is the holder that shows the changed item.
     */
    static class ChangeInfo {
        RecyclerView.ViewHolder newHolder;
    }

    /**
     * Listener with empty callbacks, so subclasses override only the ones they need.
     */
    static class ViewAnimatorListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
