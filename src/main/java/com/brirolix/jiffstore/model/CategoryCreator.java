/*
 * Rebuilds Category objects from a Parcel through Category's package-private constructor and
 * allocates typed Category arrays.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator<Category> {

    public Category createFromParcel(Parcel source) {
        return new Category(source);
    }

    public Category[] newArray(int size) {
        return new Category[size];
    }
}
