/*
 * Turns a row view's click into an AdapterView item-click callback. The parent argument is null,
 * and the position and id are read from the holder when the click happens.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

class BubbleClickForwarder implements View.OnClickListener {
    final MessageViewHolder viewHolder;
    final AdapterView.OnItemClickListener listener;

    BubbleClickForwarder(MessageViewHolder viewHolder, AdapterView.OnItemClickListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        // With a null listener the click does nothing; ProgressViewHolder relies on this.
        if(listener != null)
            listener.onItemClick(null, view, viewHolder.getAdapterPosition(), viewHolder.getItemId());
    }
}
