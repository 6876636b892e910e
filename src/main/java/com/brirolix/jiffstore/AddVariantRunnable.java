/*
 * Adds one product variant to the cart list as a cart-item row tagged "product_details" with a
 * fresh id. It scrolls to the last row, refreshes the info bar and place-order button, marks the
 * cart dirty and calls onAssistantIdle.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.MessageType;
import com.brirolix.jiffstore.model.Variant;

class AddVariantRunnable implements Runnable {
    final OneCartActivity activity;
    final Variant variant;

    AddVariantRunnable(OneCartActivity activity, Variant variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void run() {
        CartRow message = new CartRow(CartItemStore.nextId(), MessageType.CartItem, this.variant, "product_details");
        this.activity.cartListAdapter.addItem(message);
        this.activity.list.scrollToPosition(CartItemStore.count() - 1);
        this.activity.updateInfoBar();
        this.activity.updatePlaceOrderVisibility();
        this.activity.cartDirty = true;
        this.activity.onAssistantIdle();
    }
}
