/*
 * Holds a category row's icon and title views, so recycled rows need no further lookups.
 */
package com.brirolix.jiffstore;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class CategoryViewHolder {
    protected NetworkImageView icon;
    protected TextView title;
    final CategoryListAdapter adapter;

    CategoryViewHolder(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
