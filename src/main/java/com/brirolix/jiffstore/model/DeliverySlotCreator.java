/*
 * Rebuilds DeliverySlot objects from a Parcel through its Parcel-taking constructor and allocates
 * typed DeliverySlot arrays.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DeliverySlotCreator implements Parcelable.Creator<DeliverySlot> {

    public DeliverySlot createFromParcel(Parcel source) {
        return new DeliverySlot(source);
    }

    public DeliverySlot[] newArray(int size) {
        return new DeliverySlot[size];
    }
}
