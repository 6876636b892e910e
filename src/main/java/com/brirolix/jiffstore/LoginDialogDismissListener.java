package com.brirolix.jiffstore;

import android.app.Dialog;

class LoginDialogDismissListener implements IntCallback {

    final LoginActivity loginActivity;

    LoginDialogDismissListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onButtonClick(int which) {
        // The flag is cleared for every button. Only the negative button signs out of the social
        // providers.
        loginActivity.emailPromptShown = false;
        if (which == Dialog.BUTTON_NEGATIVE) {
            loginActivity.signOutAll();
        }
    }
}
