package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class ConfirmationResponseCallback implements ResultCallback {
    final ProgressDialogFragment listener;
    final LoginActivity activity;

    /**
     * The dialog may be null; when present it is dismissed before the confirmation response reaches
     * the activity.
     */
    ConfirmationResponseCallback(LoginActivity activity, ProgressDialogFragment listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle data) {
        if (this.listener != null) {
            this.listener.dismissSafely();
        }
        this.activity.handleConfirmationResult(data);
    }
}
