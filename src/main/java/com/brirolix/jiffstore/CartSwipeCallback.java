/*
 * Lets cart item rows be swiped away. A swipe removes the row's variant from the cart and then
 * offers an undo snackbar, while drag reordering stays off.
 */
package com.brirolix.jiffstore;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.CartManager;

class CartSwipeCallback extends ItemTouchHelper.Callback {
    final OneCartActivity activity;

    CartSwipeCallback(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof CartItemViewHolder) {
            // There are no drag flags, and swipe flags 12 are ItemTouchHelper.LEFT | RIGHT, so a
            // swipe in either direction removes the row.
            return makeMovementFlags(0, 12);
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Position and row are read before removeFromCart so that undo can put the same row back
        // at the same index.
        final int position = viewHolder.getAdapterPosition();
        final CartRow item = (CartRow) CartItemStore.getMessages().get(position);
        final Variant variant = (Variant) item.data;
        CartManager.removeFromCart(this.activity, variant);
        // The snackbar is posted 300 ms later rather than shown at once.
        new Handler().postDelayed(new UndoSnackbarRunnable(this, position, item, variant), 300);
    }
}
