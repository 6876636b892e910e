/*
 * Dialog button callback that calls resendConfirmation only when it was built with resend true and
 * the positive button is pressed; otherwise nothing happens.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;

class EmailLoginConfirmListener implements IntCallback {
    final EmailLoginActivity activity;
    final boolean resend;

    EmailLoginConfirmListener(EmailLoginActivity activity, boolean resend) {
        this.activity = activity;
        this.resend = resend;
    }

    @Override
    public void onButtonClick(int id) {
        if (resend && id == Dialog.BUTTON_POSITIVE) {
            activity.resendConfirmation();
        }
    }
}
