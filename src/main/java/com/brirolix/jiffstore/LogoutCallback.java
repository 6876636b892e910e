/*
 * Completes the call started by BaseActivity.logout: it dismisses the progress dialog when one was
 * given, then hands the parsed response Bundle to handleLogoutResponse.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class LogoutCallback implements ResultCallback {

    private final BaseActivity activity;
    private final ProgressDialogFragment dialog;

    LogoutCallback(BaseActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (dialog != null) dialog.dismissSafely();
        activity.handleLogoutResponse(bundle);
    }
}
