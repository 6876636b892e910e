/*
 * Forwards a profile result code and its data to the cart activity's sync error handling.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ProfileResultListener;

class CartResultListener implements ProfileResultListener {
    final CartActivity activity;

    CartResultListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        activity.handleSyncError(resultCode, data);
    }
}
