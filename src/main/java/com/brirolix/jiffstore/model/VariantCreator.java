package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Variant from a Parcel for the CREATOR field.
 */
final class VariantCreator implements Parcelable.Creator<Variant> {

    public Variant createFromParcel(Parcel source) {
        return new Variant(source);
    }

    public Variant[] newArray(int size) {
        return new Variant[size];
    }
}
