/*
 * Returns to the home screen through navigateHome on any button of this dialog; the id is ignored.
 */
package com.brirolix.jiffstore;

class FeedbackUnsupportedListener implements IntCallback {
    final FeedbackActivity activity;

    FeedbackUnsupportedListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.navigateHome();
    }
}
