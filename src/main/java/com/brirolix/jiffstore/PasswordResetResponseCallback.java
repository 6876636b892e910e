package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

/**
 * Closes the loading dialog, if one was given, before the reset response is handled, so the dialog
 * never outlives the request.
 */
class PasswordResetResponseCallback implements ResultCallback {
    final ProgressDialogFragment listener;
    final LoginActivity activity;

    PasswordResetResponseCallback(LoginActivity activity, ProgressDialogFragment listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle data) {
        // The dialog is optional; a null listener just skips the dismiss.
        if (this.listener != null) {
            this.listener.dismissSafely();
        }
        this.activity.showPasswordResetError(data);
    }
}
