/*
 * Action callback that cancels every pending API call tagged send_mail for the cart activity.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.network.ApiCall;

class SendMailAction implements ActionCallback {
    final CartActivity activity;

    SendMailAction(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ApiCall.cancelAll(activity, "send_mail");
    }
}
