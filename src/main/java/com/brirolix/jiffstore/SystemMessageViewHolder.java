/*
 * Adds no views. Its type alone tells CartListAdapter to bind a left-side bubble with HTML text.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

public class SystemMessageViewHolder extends MessageViewHolder {
    public SystemMessageViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view, itemClickListener);
    }
}
