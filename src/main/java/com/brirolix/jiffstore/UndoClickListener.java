/*
 * Reverses a swipe removal from the snackbar's undo action, reaching the cart activity through the
 * runnable and the swipe callback that captured the removed row.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.CartManager;

class UndoClickListener implements View.OnClickListener {
    final UndoSnackbarRunnable runnable;

    UndoClickListener(UndoSnackbarRunnable undoSnackbarRunnable) {
        this.runnable = undoSnackbarRunnable;
    }

    /**
     * The row is restored in the adapter first, then in the cart. skipNextSuggestionClick is set
     * before addToCart runs.
     */
    @Override
    public void onClick(View v) {
        this.runnable.callback.activity.cartListAdapter.insertItem(this.runnable.position, this.runnable.item);
        this.runnable.callback.activity.skipNextSuggestionClick = true;
        CartManager.addToCart(this.runnable.callback.activity, this.runnable.variant);
        // After the row is restored, the list scrolls back to its old position and the info bar
        // and place-order button are refreshed to match the cart again.
        this.runnable.callback.activity.list.smoothScrollToPosition(this.runnable.position);
        this.runnable.callback.activity.updateInfoBar();
        this.runnable.callback.activity.updatePlaceOrderVisibility();
    }
}
