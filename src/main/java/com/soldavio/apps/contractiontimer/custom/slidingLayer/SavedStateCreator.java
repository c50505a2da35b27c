/*
 * Parcelable creator that rebuilds a SlidingLayer.SavedState from a Parcel through its Parcel
 * constructor and allocates null-filled arrays of the requested size.
 */
package com.soldavio.apps.contractiontimer.custom.slidingLayer;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<SlidingLayer.SavedState> {
    SavedStateCreator() {
    }

    @Override
    public SlidingLayer.SavedState createFromParcel(Parcel in) {
        return new SlidingLayer.SavedState(in);
    }

    @Override
    public SlidingLayer.SavedState[] newArray(int size) {
        return new SlidingLayer.SavedState[size];
    }
}
