/*
 * Cancels every API call tagged "feedback_request" and then closes the feedback activity.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.network.ApiCall;

class FeedbackRequestListener implements ActionCallback {
    final FeedbackActivity activity;

    FeedbackRequestListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ApiCall.cancelAll(activity, "feedback_request");
        activity.finish();
    }
}
