/*
 * Closes the progress dialog, when one was supplied, and then passes the result bundle to
 * handleConfirmationResponse; a null dialog is simply skipped.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class EmailLoginSuccessCallback implements ResultCallback {
    final EmailLoginActivity activity;
    final ProgressDialogFragment dialog;

    EmailLoginSuccessCallback(EmailLoginActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Bundle result) {
        if (dialog != null) dialog.dismissSafely();
        activity.handleConfirmationResponse(result);
    }
}
