/*
 * Button callback for the verify-email alert. Only the positive button resends the confirmation to
 * the stored address; every other button does nothing.
 */
package com.brirolix.jiffstore.util;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.brirolix.jiffstore.IntCallback;

final class ShowVerifyEmailListener implements IntCallback {

    final FragmentActivity activity;
    final String email;

    ShowVerifyEmailListener(FragmentActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            ErrorHandler.resendConfirmationEmail(activity, email);
        }
    }
}
