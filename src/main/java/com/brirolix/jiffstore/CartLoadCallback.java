/*
 * Result callback that dismisses the progress dialog, when there is one, and then hands the result
 * Bundle to the cart activity's email error handling.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class CartLoadCallback implements ResultCallback {
    final CartActivity activity;
    final ProgressDialogFragment task;

    CartLoadCallback(CartActivity activity, ProgressDialogFragment task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onResult(Bundle data) {
        if (task != null) {
            task.dismissSafely();
        }
        activity.handleEmailError(data);
    }
}
