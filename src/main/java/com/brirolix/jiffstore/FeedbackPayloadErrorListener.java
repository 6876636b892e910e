/*
 * Returns to the home screen through navigateHome on any dialog button, whatever the id.
 */
package com.brirolix.jiffstore;

class FeedbackPayloadErrorListener implements IntCallback {
    final FeedbackActivity activity;

    FeedbackPayloadErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.navigateHome();
    }
}
