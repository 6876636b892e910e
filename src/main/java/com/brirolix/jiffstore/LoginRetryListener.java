package com.brirolix.jiffstore;

class LoginRetryListener implements DialogCallback {

    final LoginActivity loginActivity;
    final String email;
    final boolean rememberMe;

    LoginRetryListener(LoginActivity loginActivity, String email, boolean rememberMe) {
        this.loginActivity = loginActivity;
        this.email = email;
        this.rememberMe = rememberMe;
    }

    @Override
    public void onButtonClick(int which) {
        // Retries whichever button was pressed.
        LoginActivity.retryLogin(loginActivity, email, rememberMe);
    }
}
