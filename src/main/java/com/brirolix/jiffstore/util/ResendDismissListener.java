/*
 * Dismiss callback for the resend progress dialog; it cancels any request tagged "send_mail", the
 * tag resendConfirmationEmail gives its call.
 */
package com.brirolix.jiffstore.util;

import android.support.v4.app.FragmentActivity;

import com.brirolix.jiffstore.ActionCallback;
import com.brirolix.jiffstore.network.ApiCall;

final class ResendDismissListener implements ActionCallback {

    final FragmentActivity activity;

    ResendDismissListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ApiCall.cancelAll(activity, "send_mail");
    }
}
