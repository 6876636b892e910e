/*
 * Field bag that caches one OrderAdapter order row's views, including the status and date
 * containers whose colour and visibility change per order.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.widget.TextViewEx;

public class OrderViewHolder {
    public TextView orderNumberView;
    public TextView statusView;
    public TextViewEx amountView;
    public TextView dateView;
    public TextView shopNameView;
    public TextView shopPhoneView;
    public TextView deliveryTimeView;
    public ViewGroup statusLayout;
    public ViewGroup dateLayout;
    public View statusAccentView;
}
