/*
 * Base holder for every cart-chat row. It finds the shared bubble and title views and sends taps
 * on the row's root view to the item-click listener through BubbleClickForwarder.
 */
package com.brirolix.jiffstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public View bubbleView;
    public TextView titleView;

    public MessageViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view);
        bubbleView = view.findViewById(R.id.bubble);
        titleView = (TextView) view.findViewById(R.id.title);
        view.setOnClickListener(new BubbleClickForwarder(this, itemClickListener));
    }
}
