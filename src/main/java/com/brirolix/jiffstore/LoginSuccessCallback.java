package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

/**
 * Forwards login data to the activity; unlike the other login callbacks it has no dialog to
 * dismiss.
 */
class LoginSuccessCallback implements ResultCallback {
    final LoginActivity activity;

    LoginSuccessCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle data) {
        this.activity.handleLoginData(data);
    }
}
