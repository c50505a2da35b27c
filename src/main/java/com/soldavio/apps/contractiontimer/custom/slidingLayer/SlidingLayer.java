package com.soldavio.apps.contractiontimer.custom.slidingLayer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer that slides in from one edge of its parent. While closed it is moved off that edge
 * except for offsetDistance pixels; while opened it sits at its laid-out place. The open state
 * is kept across the activity being rebuilt.
 */
public class SlidingLayer extends FrameLayout {
    /** The layer slides in from the right edge. */
    public static final int STICK_TO_RIGHT = -1;

    private static final int DURATION_MS = 400;

    private int stickTo = STICK_TO_RIGHT;
    private int offsetDistance = 0;
    private boolean opened = false;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the edge the layer slides in from: STICK_TO_RIGHT, any other value the left edge. */
    public void setStickTo(int stickTo) {
        this.stickTo = stickTo;
        moveTo(opened, false);
    }

    /** Sets how many pixels of the layer stay showing while it is closed. */
    public void setOffsetDistance(int offsetDistance) {
        this.offsetDistance = offsetDistance;
        moveTo(opened, false);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        moveTo(true, smoothAnim);
    }

    public void closeLayer(boolean smoothAnim) {
        moveTo(false, smoothAnim);
    }

    /** Horizontal translation of the layer for the given state. */
    private float translationFor(boolean open) {
        if (open) {
            return 0;
        }
        int distance = Math.max(getWidth() - offsetDistance, 0);
        return stickTo == STICK_TO_RIGHT ? distance : -distance;
    }

    private void moveTo(boolean open, boolean smoothAnim) {
        opened = open;
        animate().cancel();
        if (smoothAnim) {
            animate().translationX(translationFor(open))
                    .setInterpolator(new EaseOutQuintInterpolator())
                    .setDuration(DURATION_MS);
        } else {
            setTranslationX(translationFor(open));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The closed position depends on the width, which is known only once laid out.
        moveTo(opened, false);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.opened = opened;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        moveTo(savedState.opened, false);
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            opened = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }
    }
}
