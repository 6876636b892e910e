package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery time the customer can pick. The name is the slot's display string, which the slot
 * list shows; requestTime is the value sent with the order and dayLabel names the day.
 */
public class DeliverySlot extends NamedItem implements Parcelable {

    public static final Parcelable.Creator<DeliverySlot> CREATOR = new DeliverySlotCreator();
    public String requestTime;
    public String dayLabel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match DeliverySlot(Parcel).
        dest.writeInt(itemId);
        dest.writeString(name);
        dest.writeString(requestTime);
        dest.writeString(dayLabel);
    }

    public DeliverySlot(int itemId, String name, String requestTime, String dayLabel) {
        super(itemId, name);
        this.requestTime = requestTime;
        this.dayLabel = dayLabel;
    }

    DeliverySlot(Parcel source) {
        super(0, null);
        itemId = source.readInt();
        name = source.readString();
        requestTime = source.readString();
        dayLabel = source.readString();
    }
}
