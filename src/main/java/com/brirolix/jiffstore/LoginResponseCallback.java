/*
 * Forwards the login request's result bundle unchanged to LoginActivity.handleLoginResult, keeping
 * no state of its own.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class LoginResponseCallback implements ResultCallback {
    final LoginActivity activity;

    LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle data) {
        this.activity.handleLoginResult(data);
    }
}
