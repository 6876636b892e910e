/*
 * Carries the removed row, its former index and its variant from a swipe to the undo action. When
 * run, it shows a snackbar on the activity's container whose undo button restores them.
 */
package com.brirolix.jiffstore;

import android.support.design.widget.Snackbar;

import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.Variant;

class UndoSnackbarRunnable implements Runnable {
    final Variant variant;
    final int position;
    final CartSwipeCallback callback;
    final CartRow item;

    UndoSnackbarRunnable(CartSwipeCallback cartSwipeCallback, int i, CartRow cartRow, Variant variant) {
        this.callback = cartSwipeCallback;
        this.position = i;
        this.item = cartRow;
        this.variant = variant;
    }

    @Override
    public void run() {
        // Duration 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(this.callback.activity.container, R.string.item_removed, 0).setAction(R.string.undo, new UndoClickListener(this)).show();
    }
}
