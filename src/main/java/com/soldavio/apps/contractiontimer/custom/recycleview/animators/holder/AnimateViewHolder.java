/*
 * Base holder for items that run their own add and remove animations; each subclass starts the
 * animation itself and hands it the given listener.
 */
package com.soldavio.apps.contractiontimer.custom.recycleview.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {
    public AnimateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Optional hook run before an add animation; it does nothing unless overridden.
     */
    public void preAnimateAddImpl() {
    }

    public void preAnimateRemoveImpl() {
    }

    public abstract void animateRemoveImpl(ViewPropertyAnimatorListener viewPropertyAnimatorListener);

    public abstract void animateAddImpl(ViewPropertyAnimatorListener viewPropertyAnimatorListener);
}
