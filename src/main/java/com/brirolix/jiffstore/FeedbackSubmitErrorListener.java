/*
 * Returns to the home screen through navigateHome on any button of the submit-error dialog,
 * ignoring the id.
 */
package com.brirolix.jiffstore;

class FeedbackSubmitErrorListener implements IntCallback {
    final FeedbackActivity activity;

    FeedbackSubmitErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.navigateHome();
    }
}
