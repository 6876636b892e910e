/*
 * Rebuilds Area objects from a Parcel through Area's package-private constructor and allocates
 * typed Area arrays.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaCreator implements Parcelable.Creator<Area> {

    public Area createFromParcel(Parcel source) {
        return new Area(source);
    }

    public Area[] newArray(int size) {
        return new Area[size];
    }
}
