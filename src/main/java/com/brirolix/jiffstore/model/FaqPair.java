package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an FAQ section: index 0 is a question, an answer carries its number from 1. The
 * text is what the list shows.
 */
public class FaqPair implements Parcelable {

    public static final Parcelable.Creator<FaqPair> CREATOR = new FaqPairCreator();
    public int index;
    public String text;
    public String extra;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match FaqPair(Parcel).
        dest.writeInt(index);
        dest.writeString(text);
        dest.writeString(extra);
    }

    public FaqPair(int index, String text, String extra) {
        this.index = index;
        this.text = text;
        this.extra = extra;
    }

    FaqPair(Parcel source) {
        index = source.readInt();
        text = source.readString();
        extra = source.readString();
    }

    @Override
    public String toString() {
        return text;
    }
}
