/*
 * Rebuilds FaqPair objects from a Parcel through its Parcel-taking constructor and allocates typed
 * FaqPair arrays.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FaqPairCreator implements Parcelable.Creator<FaqPair> {

    public FaqPair createFromParcel(Parcel source) {
        return new FaqPair(source);
    }

    public FaqPair[] newArray(int size) {
        return new FaqPair[size];
    }
}
