/*
 * Closes the progress dialog, if one was passed, then passes the shop load status to
 * handleLoadState, which decides what the home screen does next.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ShopResultListener;

class HomeTabCallback implements ShopResultListener {
    final HomeActivity activity;
    final ProgressDialogFragment dialog;

    HomeTabCallback(HomeActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(int status) {
        if (dialog != null) dialog.dismissSafely();
        activity.handleLoadState(status);
    }
}
