/*
 * Whatever button closes the dialog, loads the profile for the stored email with the stored
 * remember-me choice; the button id is ignored.
 */
package com.brirolix.jiffstore;

class SubmitTokenDialogCallback implements IntCallback {

    final LoginActivity loginActivity;
    final String email;
    final boolean rememberMe;

    SubmitTokenDialogCallback(LoginActivity loginActivity, String email, boolean rememberMe) {
        this.loginActivity = loginActivity;
        this.email = email;
        this.rememberMe = rememberMe;
    }

    @Override
    public void onButtonClick(int which) {
        loginActivity.loadProfile(email, rememberMe);
    }
}
