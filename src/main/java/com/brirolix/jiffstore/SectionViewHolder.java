/*
 * Caches the text view of a settings section header row for reuse.
 */
package com.brirolix.jiffstore;

import android.widget.TextView;

class SectionViewHolder {
    final SettingsAdapter adapter;
    protected TextView text;

    SectionViewHolder(SettingsAdapter adapter) {
        this.adapter = adapter;
    }
}
