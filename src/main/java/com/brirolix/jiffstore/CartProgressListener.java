/*
 * Forwards a shop result code to the cart activity's checkout error handling.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopResultListener;

class CartProgressListener implements ShopResultListener {
    final CartActivity activity;

    CartProgressListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode) {
        activity.handleCheckoutError(resultCode);
    }
}
