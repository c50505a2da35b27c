/*
 * Finishes one change animation for a RecyclerView item. It reports the start to BaseItemAnimator.
 * On end it puts the view back to full opacity with no offset, reports the finish, removes the new
 * holder from the animator's running change set, and then lets the animator check whether all of
 * its work is done.
 */
package com.soldavio.apps.contractiontimer.custom.recycleview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

class ChangeAnimatorListener extends BaseItemAnimator.ViewAnimatorListenerAdapter {
    final BaseItemAnimator.ChangeInfo changeInfo;
    final BaseItemAnimator itemAnimator;
    final View itemView;
    final ViewPropertyAnimatorCompat viewAnimator;

    ChangeAnimatorListener(BaseItemAnimator animator, BaseItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimatorCompat viewAnimator, View itemView) {
        this.itemAnimator = animator;
        this.changeInfo = changeInfo;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detached first so that later runs of this view's animator do not call back into this
        // listener.
        this.viewAnimator.setListener(null);
        ViewCompat.setAlpha(this.itemView, 1.0f);
        ViewCompat.setTranslationX(this.itemView, 0.0f);
        ViewCompat.setTranslationY(this.itemView, 0.0f);
        this.itemAnimator.dispatchChangeFinished(this.changeInfo.newHolder, false);
        this.itemAnimator.changeAnimations.remove(this.changeInfo.newHolder);
        this.itemAnimator.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationStart(View view) {
        this.itemAnimator.dispatchChangeStarting(this.changeInfo.newHolder, false);
    }
}
