/*
 * Place-order click handler that logs the tap to analytics before starting checkout.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class PlaceOrderClickListener implements View.OnClickListener {
    final CartActivity activity;

    PlaceOrderClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppHelper.trackButtonTap(view.getContext(),
                "PlaceOrderButton", null);
        activity.startCheckout();
    }
}
