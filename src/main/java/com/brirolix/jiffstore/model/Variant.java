/*
 * Models a product variant with stock, sizing, pricing and identity codes, writable to and
 * readable from a Parcel. Constructors chain from the shortest to the fifteen-argument one, which
 * assigns every field. equals treats variants as duplicates by code when both have one, and
 * otherwise by name and color. writeToParcel and the Parcel constructor share one field order, and
 * VariantCreator hands parcels to that constructor.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.Date;
import java.util.Locale;

public class Variant extends NamedItem implements Parcelable {

    public static final Parcelable.Creator<Variant> CREATOR = new VariantCreator();
    public int stockLevel;
    public int sortOrder;
    public String size;
    public String color;
    public String sku;
    public String barcode;
    public String imageUrl;
    public float price;
    public int quantity = 1;
    public String code;
    public boolean available;
    public int weight;
    public Date updatedAt;

    @Override
    public boolean equals(Object other) {
        // Two non-empty codes decide alone, ignoring case, so "AB1" equals "ab1" whatever the
        // names. If exactly one code is empty the result is false; if both are empty, name and
        // color must both match ignoring case.
        boolean isDuplicate = false;
        if (other instanceof Variant) {
            Variant otherVariant = (Variant) other;
            if ((TextUtils.isEmpty(code) || TextUtils.isEmpty(otherVariant.code))) {
                if (TextUtils.isEmpty(code) && TextUtils.isEmpty(otherVariant.code) &&
                        name.equalsIgnoreCase(otherVariant.name) && color.equalsIgnoreCase(otherVariant.color)) {
                    isDuplicate = true;
                }
            } else {
                isDuplicate = code.equalsIgnoreCase(otherVariant.code);
            }
        }
        return isDuplicate;
    }

    @Override
    public String toString() {
        // Name is followed by a space, then color and size with no separator between them: name
        // Shirt, color Red and size M give "Shirt RedM", and with neither color nor size the
        // result is "Shirt ".
        return String.format(Locale.US, "%s %s%s", name, TextUtils.isEmpty(color) ? "" : color, TextUtils.isEmpty(size) ? "" : size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeInt(stockLevel);
        dest.writeInt(sortOrder);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeString(color);
        dest.writeString(sku);
        dest.writeString(barcode);
        dest.writeString(imageUrl);
        dest.writeFloat(price);
        dest.writeInt(quantity);
        dest.writeString(code);
        // available goes through AppHelper.booleanToInt, and the Parcel constructor decodes it
        // with AppHelper.intToBoolean.
        dest.writeInt(AppHelper.booleanToInt(available));
        dest.writeInt(weight);
        // updatedAt must be non-null here; every constructor except the full one supplies new
        // Date().
        dest.writeLong(updatedAt.getTime());
    }

    //Creates an empty variant. Set the values manually thereafter
    public Variant(int itemId) {
        // Passes quantity 0, unlike the 1 used by the twelve-argument constructor, and leaves
        // name, color and code null.
        this(itemId, 0, 0, null, null, null, null, null, null, 0, 0, null, false);
    }

    public Variant(int itemId, int stockLevel, int sortOrder, String name, String size,
                   String color, String sku, String barcode, String imageUrl,
                   float price, String code, boolean available) {
        // Defaults quantity to 1.
        this(itemId, stockLevel, sortOrder, name, size, color, sku, barcode, imageUrl, price, 1, code, available);
    }

    public Variant(int itemId, int stockLevel, int sortOrder, String name, String size,
                   String color, String sku, String barcode, String imageUrl,
                   float price, int quantity, String code, boolean available) {
        // Defaults weight to 0 and updatedAt to the time of construction.
        this(itemId, stockLevel, sortOrder, name, size, color, sku, barcode, imageUrl, price, quantity, code, available, 0, new Date());
    }

    public Variant(int itemId, int stockLevel, int sortOrder, String name, String size,
                   String color, String sku, String barcode, String imageUrl,
                   float price, int quantity, String code, boolean available, int weight, Date updatedAt) {
        super(itemId, name);
        this.stockLevel = stockLevel;
        this.sortOrder = sortOrder;
        this.size = size;
        this.color = color;
        this.sku = sku;
        this.barcode = barcode;
        this.imageUrl = imageUrl;
        this.price = price;
        this.quantity = quantity;
        this.code = code;
        this.available = available;
        this.weight = weight;
        this.updatedAt = updatedAt;
    }

    /**
     * Starts with id 0 and a null name, then reads each field in write order; updatedAt is rebuilt
     * from epoch milliseconds.
     */
    Variant(Parcel source) {
        super(0, null);
        itemId = source.readInt();
        stockLevel = source.readInt();
        sortOrder = source.readInt();
        name = source.readString();
        size = source.readString();
        color = source.readString();
        sku = source.readString();
        barcode = source.readString();
        imageUrl = source.readString();
        price = source.readFloat();
        quantity = source.readInt();
        code = source.readString();
        available = AppHelper.intToBoolean(source.readInt());
        weight = source.readInt();
        updatedAt = new Date(source.readLong());
    }
}
