/*
 * Closes the progress dialog, if one was passed, before handing the result bundle to
 * handleResetResponse; a null dialog is allowed and skipped.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class EmailLoginLoadCallback implements ResultCallback {
    final EmailLoginActivity activity;
    final ProgressDialogFragment dialog;

    EmailLoginLoadCallback(EmailLoginActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Bundle result) {
        if (dialog != null) dialog.dismissSafely();
        activity.handleResetResponse(result);
    }
}
