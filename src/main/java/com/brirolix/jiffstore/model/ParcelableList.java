/*
 * Wraps a list of Parcelable entries under an id and name; the list is kept as the reference
 * passed in.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableList extends NamedItem {

    public ArrayList<Parcelable> entries;

    public ParcelableList(int itemId, String name, ArrayList<Parcelable> entries) {
        super(itemId, name);
        this.entries = entries;
    }
}
