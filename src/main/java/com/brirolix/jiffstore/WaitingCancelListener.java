/*
 * Asks ApiCall to cancel every request tagged "send_mail", using the login activity as context.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.network.ApiCall;

class WaitingCancelListener implements ActionCallback {
    final LoginActivity activity;

    WaitingCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ApiCall.cancelAll(this.activity, "send_mail");
    }
}
