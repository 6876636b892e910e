/*
 * Refreshes the cart on every cart state change; the variant count passed in is not used.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.CartDataListener;

class CartStateListener implements CartDataListener {
    final CartActivity activity;

    CartStateListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartStateChanged(int variantCount) {
        activity.refreshCart();
    }
}
