/*
 * Returns to the home screen through navigateHome on any button of the load-error dialog; the id
 * is ignored.
 */
package com.brirolix.jiffstore;

class FeedbackLoadErrorListener implements IntCallback {
    final FeedbackActivity activity;

    FeedbackLoadErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.navigateHome();
    }
}
