/*
 * Caches a line row's child views so OrderLineAdapter.getView looks them up once per inflated row
 * instead of on every bind.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.widget.TextViewEx;

public class OrderLineViewHolder {
    TextView itemName;
    TextView quantity;
    View divider;
    ViewGroup amountLayout;
    TextViewEx total;
    TextView status;
    TextView qty;
    TextView amount;
}
