/*
 * Models an area with a code, name and display position that can be written to and rebuilt from a
 * Parcel and sorted by name. writeToParcel and the Parcel constructor must keep the same field
 * order, and AreaCreator calls that constructor to rebuild instances.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Area extends NamedItem implements Parcelable, Comparable {

    public static final Parcelable.Creator<Area> CREATOR = new AreaCreator();
    public String code;
    public int position;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(position);
    }

    public Area(int itemId, String code, String name, int position) {
        super(itemId, name);
        this.code = code;
        this.position = position;
    }

    /**
     * Starts from id 0 and a null name, then overwrites each field in the order writeToParcel
     * wrote them.
     */
    Area(Parcel source) {
        super(0, null);
        itemId = source.readInt();
        code = source.readString();
        name = source.readString();
        position = source.readInt();
    }

    /**
     * Uses String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
     */
    public int compareByName(Area other) {
        return name.compareTo(other.name);
    }

    @Override
    public int compareTo(Object other) {
        return compareByName((Area) other);
    }
}
