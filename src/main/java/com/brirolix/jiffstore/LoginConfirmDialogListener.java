package com.brirolix.jiffstore;

class LoginConfirmDialogListener implements IntCallback {
    final boolean confirm;
    final LoginActivity activity;

    LoginConfirmDialogListener(LoginActivity activity, boolean z) {
        this.activity = activity;
        this.confirm = z;
    }

    /**
     * -1 is DialogInterface.BUTTON_POSITIVE; when confirm is false no button submits the login.
     */
    @Override
    public void onButtonClick(int buttonType) {
        if (this.confirm && buttonType == -1) {
            this.activity.submitLogin();
        }
    }
}
