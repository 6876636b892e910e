package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a row click into an AdapterView item click, passing a null parent, the clicked view, the
 * holder's adapter position and its item id.
 */
class ItemClickListener implements View.OnClickListener {
    final ShoppingItemViewHolder holder;
    final AdapterView.OnItemClickListener listener;

    ItemClickListener(ShoppingItemViewHolder holder, AdapterView.OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored. The position is read at click time, so it
        // follows moves, and it is NO_POSITION (-1) for a row no longer in the adapter.
        if (listener != null) {
            listener.onItemClick(null, v,
                    holder.getAdapterPosition(), holder.getItemId());
        }
    }
}
