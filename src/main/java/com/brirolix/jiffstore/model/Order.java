/*
 * Models a placed order with address, money totals, dates, payment and gift details, and makes it
 * parcelable and sortable. The long constructor parses the two date strings, falling back to the
 * current time for placedAt and to FAR_FUTURE for deliveredAt, while the short constructor sets
 * only four fields. writeToParcel and the Parcel constructor must list fields in the same order,
 * and OrderCreator feeds parcels to that constructor. Sorting puts orders with a reference first
 * and otherwise orders by placedAt.
 */
package com.brirolix.jiffstore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirolix.jiffstore.util.AppHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Order extends NamedItem implements Parcelable, Comparable {

    public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();
    /** Stands for a delivery time that is unknown or not yet set. */
    public static final long FAR_FUTURE = 253370745000000L;
    public String customer;
    public int itemCount;
    public String street;
    public String city;
    public String region;
    public String postalCode;
    /**
     * Money values are stored exactly as passed; total is not recomputed from subtotal, tax,
     * shipping or discount.
     */
    public float subtotal;
    public float tax;
    public float shipping;
    public float total;
    public Date placedAt;
    public int status;
    public String number;
    public String reference;
    public boolean isPaid;
    public String trackingCode;
    public Date deliveredAt;
    public List<String> lineItems;
    public String paymentMethod;
    public String shippingMethod;
    public String extras;
    public boolean isGift;
    public String giftMessage;
    public int rating;
    public float discount;
    public String promoCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(name);
        dest.writeString(customer);
        dest.writeInt(itemCount);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(postalCode);
        dest.writeFloat(subtotal);
        dest.writeFloat(tax);
        dest.writeFloat(shipping);
        dest.writeFloat(total);
        // Both dates are written as epoch milliseconds, so placedAt must be non-null when
        // parceling; a null deliveredAt is written as the far-future fallback.
        dest.writeLong(placedAt.getTime());
        dest.writeInt(status);
        dest.writeString(number);
        dest.writeString(reference);
        // isPaid is encoded inline as 1 or 0, and the Parcel constructor reads it back as true
        // only for 1.
        dest.writeInt((isPaid) ? 1 : 0);
        dest.writeString(trackingCode);
        dest.writeLong((deliveredAt != null) ? deliveredAt.getTime() : FAR_FUTURE);
        dest.writeStringList(lineItems);
        dest.writeString(paymentMethod);
        dest.writeString(shippingMethod);
        dest.writeString(extras);
        // isGift goes through AppHelper.booleanToInt, so the Parcel constructor must decode it
        // with AppHelper.intToBoolean.
        dest.writeInt(AppHelper.booleanToInt(isGift));
        dest.writeString(giftMessage);
        dest.writeInt(rating);
        dest.writeFloat(discount);
        dest.writeString(promoCode);
    }

    public Order(int itemId, String name, String customer, int itemCount,
                 String street, String city, String region, String postalCode,
                 float subtotal, float tax, float shipping, float total,
                 String placedAtText, int status, String reference, boolean isPaid,
                 String trackingCode, String deliveredAtText, List<String> lineItems,
                 String paymentMethod, String shippingMethod, String extras,
                 boolean isGift, String giftMessage, int rating, float discount, String promoCode) {
        super(itemId, name);
        this.customer = customer;
        this.itemCount = itemCount;
        this.street = street;
        this.city = city;
        this.region = region;
        this.postalCode = postalCode;
        this.subtotal = subtotal;
        this.tax = tax;
        this.shipping = shipping;
        this.total = total;
        // Text that does not fit the yyyy-MM-dd'T'HH:mm:ssZ pattern throws ParseException and
        // placedAt becomes the current time; only ParseException is caught here, unlike
        // deliveredAt below.
        try {
            this.placedAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(placedAtText);
        } catch (ParseException pe) {
            this.placedAt = new Date();
            pe.printStackTrace();
        }
        this.status = status;
        this.reference = reference;
        this.isPaid = isPaid;
        this.trackingCode = trackingCode;
        // Both catch blocks yield Date(FAR_FUTURE), so after this constructor deliveredAt is never
        // null.
        try {
            this.deliveredAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(deliveredAtText);
        } catch (ParseException pe) {
            this.deliveredAt = new Date(FAR_FUTURE);
            pe.printStackTrace();
        } catch (Exception exc) {
            this.deliveredAt = new Date(FAR_FUTURE);
            exc.printStackTrace();
        }
        this.lineItems = lineItems;
        this.paymentMethod = paymentMethod;
        this.shippingMethod = shippingMethod;
        this.extras = extras;
        this.isGift = isGift;
        this.giftMessage = giftMessage;
        this.rating = rating;
        this.discount = discount;
        this.promoCode = promoCode;
    }

    /**
     * Chains implicitly to NamedItem(), so itemId is -1 and name null; every other field keeps its
     * Java default, including a null deliveredAt, which writeToParcel then writes as FAR_FUTURE.
     */
    public Order(String number, String reference, Date placedAt, String customer) {
        this.number = number;
        this.reference = reference;
        this.placedAt = placedAt;
        this.customer = customer;
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. deliveredAt always comes
     * back non-null, because a null was written as FAR_FUTURE.
     */
    Order(Parcel source) {
        super(0, null);
        itemId = source.readInt();
        name = source.readString();
        customer = source.readString();
        itemCount = source.readInt();
        street = source.readString();
        city = source.readString();
        region = source.readString();
        postalCode = source.readString();
        subtotal = source.readFloat();
        tax = source.readFloat();
        shipping = source.readFloat();
        total = source.readFloat();
        placedAt = new Date(source.readLong());
        status = source.readInt();
        number = source.readString();
        reference = source.readString();
        isPaid = (source.readInt() == 1);
        trackingCode = source.readString();
        deliveredAt = new Date(source.readLong());
        lineItems = source.createStringArrayList();
        paymentMethod = source.readString();
        shippingMethod = source.readString();
        extras = source.readString();
        isGift = AppHelper.intToBoolean(source.readInt());
        giftMessage = source.readString();
        rating = source.readInt();
        discount = source.readFloat();
        promoCode = source.readString();
    }

    /**
     * An order with a reference sorts before one without, and a null argument gives -1; only when
     * both references are set, or both are null, do the placedAt dates decide. For A with a
     * reference and B without, A.compareByPlacedAt(B) is -1 and B.compareByPlacedAt(A) is 1. Both
     * placedAt values must be non-null when dates are compared.
     */
    public int compareByPlacedAt(Order other) {
        if (other == null || (reference != null && other.reference == null)) {
            return -1;
        } else if (reference == null && other.reference != null) {
            return 1;
        } else {
            return 0 - placedAt.compareTo(other.placedAt); // newest to oldest
        }
    }

    /**
     * Casts to Order, so comparing against any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        return compareByPlacedAt((Order) other);
    }
}
