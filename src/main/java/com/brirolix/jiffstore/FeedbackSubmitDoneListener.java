/*
 * Returns to the home screen through navigateHome on any button after a submit, ignoring the id.
 */
package com.brirolix.jiffstore;

class FeedbackSubmitDoneListener implements IntCallback {
    final FeedbackActivity activity;

    FeedbackSubmitDoneListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.navigateHome();
    }
}
