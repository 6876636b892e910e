package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved customer address, one row of cust_addresses: the address text as title and the phone
 * as options. Its text is what the address suggestions show.
 */
public class ProfileAddress implements Parcelable {

    public static final Parcelable.Creator<ProfileAddress> CREATOR = new ProfileAddressCreator();
    public int id;
    public String title;
    public String options;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match ProfileAddress(Parcel).
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(options);
    }

    public ProfileAddress(int id, String title, String options) {
        this.id = id;
        this.title = title;
        this.options = options;
    }

    ProfileAddress(Parcel source) {
        id = source.readInt();
        title = source.readString();
        options = source.readString();
    }

    @Override
    public String toString() {
        return title;
    }
}
