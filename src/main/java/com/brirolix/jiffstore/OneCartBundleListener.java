/*
 * Passes a network result Bundle straight to the activity's cart sync handler; the activity
 * reference is its only state.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class OneCartBundleListener implements ResultCallback {
    final OneCartActivity activity;

    OneCartBundleListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        this.activity.handleCartSyncResult(result);
    }
}
