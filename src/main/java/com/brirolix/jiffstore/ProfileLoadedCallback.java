/*
 * Receives the profile load result for the orders screen. It dismisses the progress dialog if one
 * was given, then asks the fragment for a non-forced order refresh, whatever successVal reports.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ProfileResultListener;

class ProfileLoadedCallback implements ProfileResultListener {
    final OrdersFragment fragment;
    final ProgressDialogFragment progressDialog;

    ProfileLoadedCallback(OrdersFragment fragment, ProgressDialogFragment progressDialog) {
        super();
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(int successVal, Bundle status) {
        // Dismiss the progress dialog.
        if (progressDialog != null) {
            progressDialog.dismissSafely();
        }

        // Load orders.
        fragment.refreshOrders(false);
    }
}
