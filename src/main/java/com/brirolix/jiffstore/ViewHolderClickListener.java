/*
 * Adapts a row tap to AdapterView.OnItemClickListener, passing a null parent, the tapped view, the
 * holder's adapter position and its item id.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

class ViewHolderClickListener implements View.OnClickListener {
    final ProductViewHolder holder;
    final AdapterView.OnItemClickListener listener;

    ViewHolderClickListener(ProductViewHolder holder, AdapterView.OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so it follows moves made since binding. It can be
        // NO_POSITION, -1, while the row is being removed.
        if (listener != null)
            listener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
    }
}
