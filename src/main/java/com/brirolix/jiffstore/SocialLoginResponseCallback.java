/*
 * Holds the email and password of a social login attempt so that, when the network result arrives,
 * LoginActivity.handleSubmitTokenResult gets them along with the result bundle.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class SocialLoginResponseCallback implements ResultCallback {

    final LoginActivity loginActivity;
    final String email;
    final String password;

    SocialLoginResponseCallback(LoginActivity loginActivity, String email, String password) {
        this.loginActivity = loginActivity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onResult(Bundle result) {
        loginActivity.handleSubmitTokenResult(result, email, password);
    }
}
