/*
 * Caches one cart row's image, text and button views, plus the CartAdapter that built it, so
 * binding reuses them instead of looking views up again.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Caches a cart row's views so binding skips the view lookups.
 */
class CartViewHolder {
    protected NetworkImageView thumbnail;
    protected TextView title;
    protected TextView size;
    protected TextView txtvPrice;
    protected TextView price;
    protected TextView exactPrice;
    protected TextView quantity;
    protected TextView tip;
    protected View divider;
    protected View removeButton;
    /**
     * Set once at construction and never reassigned.
     */
    final CartAdapter adapter;

    CartViewHolder(CartAdapter adapter) {
        this.adapter = adapter;
    }
}
