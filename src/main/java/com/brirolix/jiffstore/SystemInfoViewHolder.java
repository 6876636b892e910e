/*
 * Adds no views. CartListAdapter checks for this type to draw a teal left bubble with an info
 * icon.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

public class SystemInfoViewHolder extends MessageViewHolder {
    public SystemInfoViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view, itemClickListener);
    }
}
