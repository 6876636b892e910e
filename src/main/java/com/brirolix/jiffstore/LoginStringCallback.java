package com.brirolix.jiffstore;

/**
 * Forwards the value entered in an input prompt to the login screen, unchanged.
 */
class LoginStringCallback implements InputCallback {
    final LoginActivity activity;

    LoginStringCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onInput(String otp) {
        this.activity.handleInput(otp);
    }
}
