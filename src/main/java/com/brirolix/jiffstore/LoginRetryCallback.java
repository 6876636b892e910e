package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class LoginRetryCallback implements ResultCallback {
    final LoadingDialog listener;
    final LoginActivity activity;

    /**
     * The dialog may be null; when present it is dismissed before the retry response reaches the
     * activity.
     */
    LoginRetryCallback(LoginActivity activity, LoadingDialog listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle data) {
        if (this.listener != null) {
            this.listener.dismissSafely();
        }
        this.activity.handleRetryResponse(data);
    }
}
