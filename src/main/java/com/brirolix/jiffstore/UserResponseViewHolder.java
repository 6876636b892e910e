/*
 * Adds no views. CartListAdapter uses this type to bind a green right-side bubble with inverse
 * text colour.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

public class UserResponseViewHolder extends MessageViewHolder {
    public UserResponseViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view, itemClickListener);
    }
}
