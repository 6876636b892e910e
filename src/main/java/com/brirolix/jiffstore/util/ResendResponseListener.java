/*
 * Callback for the confirmation-email resend. It closes the progress dialog and passes the result
 * to ErrorHandler.showResendError, which decides whether to show an alert.
 */
package com.brirolix.jiffstore.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brirolix.jiffstore.ProgressDialogFragment;
import com.brirolix.jiffstore.network.ResultCallback;

final class ResendResponseListener implements ResultCallback {

    final ProgressDialogFragment progressDialog;
    final FragmentActivity activity;

    ResendResponseListener(ProgressDialogFragment progressDialog,
                           FragmentActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        // The dialog reference may be null, so the dismissal is guarded.
        if (null != progressDialog) progressDialog.dismissSafely();
        ErrorHandler.showResendError(activity, result);
    }
}
