/*
 * Models a category with a parent id, a sort order and an optional image URL, and can be written
 * to and rebuilt from a Parcel. The shorter constructors chain down, filling sortOrder with 0 and
 * imageUrl with null. CategoryCreator feeds parcels to the package-private constructor.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category extends NamedItem implements Parcelable {

    public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();
    public int parentId;
    public int sortOrder;
    public String imageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(name);
        dest.writeInt(parentId);
        dest.writeInt(sortOrder);
        dest.writeString(imageUrl);
    }

    public Category(int itemId, String name, int parentId) {
        this(itemId, name, parentId, 0);
    }

    public Category(int itemId, String name, int parentId, int sortOrder) {
        this(itemId, name, parentId, sortOrder, null);
    }

    public Category(int itemId, String name, int parentId, int sortOrder, String imageUrl) {
        super(itemId, name);
        this.parentId = parentId;
        this.sortOrder = sortOrder;
        this.imageUrl = imageUrl;
    }

    /**
     * Starts from id 0 and a null name, then overwrites every field in the order writeToParcel
     * writes them; changing the order on one side only would shift every later value.
     */
    Category(Parcel source) {
        super(0, null);
        itemId = source.readInt();
        name = source.readString();
        parentId = source.readInt();
        sortOrder = source.readInt();
        imageUrl = source.readString();
    }
}
