/*
 * Cancels every pending API call tagged "send_mail". Unlike the feedback version, it leaves the
 * activity open.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.network.ApiCall;

class SendMailActionListener implements ActionCallback {
    final EmailLoginActivity activity;

    SendMailActionListener(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ApiCall.cancelAll(activity, "send_mail");
    }
}
