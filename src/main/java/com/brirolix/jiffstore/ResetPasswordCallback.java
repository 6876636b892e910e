/*
 * Passes the string entered through the InputCallback on to LoginActivity.requestPasswordReset
 * unchanged.
 */
package com.brirolix.jiffstore;

class ResetPasswordCallback implements InputCallback {
    final LoginActivity activity;

    ResetPasswordCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onInput(String otp) {
        this.activity.requestPasswordReset(otp);
    }
}
