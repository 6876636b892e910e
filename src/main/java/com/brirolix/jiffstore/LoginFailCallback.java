/*
 * Handles the login-failure dialog's buttons. Only a positive click with confirm set asks the
 * activity to resend the confirmation email; any other click does nothing.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class LoginFailCallback implements IntCallback {
    final boolean confirm;
    final LoginActivity activity;

    LoginFailCallback(LoginActivity activity, boolean confirm) {
        this.activity = activity;
        this.confirm = confirm;
    }

    /**
     * When confirm is false no button submits the login.
     */
    @Override
    public void onButtonClick(int buttonType) {
        if (this.confirm && buttonType == DialogInterface.BUTTON_POSITIVE) {
            this.activity.resendConfirmationEmail();
        }
    }
}
