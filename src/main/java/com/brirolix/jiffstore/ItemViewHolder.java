/*
 * Caches the title and badge views of a settings item row so the adapter can reuse them.
 */
package com.brirolix.jiffstore;

import android.widget.TextView;

class ItemViewHolder {
    final SettingsAdapter adapter;
    protected TextView title;
    protected TextView badge;

    ItemViewHolder(SettingsAdapter adapter) {
        this.adapter = adapter;
    }
}
