/*
 * Rebuilds ProfileAddress objects from a Parcel through its Parcel-taking constructor and
 * allocates typed ProfileAddress arrays.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProfileAddressCreator implements Parcelable.Creator<ProfileAddress> {

    public ProfileAddress createFromParcel(Parcel source) {
        return new ProfileAddress(source);
    }

    public ProfileAddress[] newArray(int size) {
        return new ProfileAddress[size];
    }
}
