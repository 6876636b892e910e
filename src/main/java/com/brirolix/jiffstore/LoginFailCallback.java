package com.brirolix.jiffstore;

class LoginFailCallback implements IntCallback {
    final boolean confirm;
    final LoginActivity activity;

    LoginFailCallback(LoginActivity activity, boolean z) {
        this.activity = activity;
        this.confirm = z;
    }

    /**
     * -1 is DialogInterface.BUTTON_POSITIVE; when confirm is false no button submits the login.
     */
    @Override
    public void onButtonClick(int buttonType) {
        if (this.confirm && buttonType == -1) {
            this.activity.resendConfirmationEmail();
        }
    }
}
