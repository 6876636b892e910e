/*
 * Caches the four label views of one coupon row.
 */
package com.brirolix.jiffstore;

import android.widget.TextView;

public class CouponViewHolder {
    public TextView title;
    public TextView message;
    public TextView criteria;
    public TextView expiry;
}
