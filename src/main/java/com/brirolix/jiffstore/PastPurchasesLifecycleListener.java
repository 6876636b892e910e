/*
 * Cart listener for the past-purchases activity. It ignores the event type, so the activity
 * finishes with RESULT_OK after any cart event it received.
 */
package com.brirolix.jiffstore;

import android.app.Activity;

import com.brirolix.jiffstore.util.CartDataListener;

class PastPurchasesLifecycleListener implements CartDataListener {

    final PastPurchasesActivity activity;

    PastPurchasesLifecycleListener(PastPurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartStateChanged(int dataType) {
        // Any cart data change sets the result to RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
    }
}
