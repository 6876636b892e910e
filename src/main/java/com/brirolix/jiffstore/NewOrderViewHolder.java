/*
 * Field bag that caches one order row's views so NewOrderAdapter can rebind a recycled row without
 * looking the views up again.
 */
package com.brirolix.jiffstore;

import android.widget.TextView;

import com.brirolix.jiffstore.widget.TextViewEx;

public class NewOrderViewHolder {
    public TextView orderNumberView;
    public TextView statusView;
    public TextViewEx amountView;
    public TextView dateView;
    public TextView storeView;
    public TextView deliveryTimeView;
}
