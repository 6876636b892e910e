/*
 * Returns to the home screen through navigateHome whatever button is pressed; the button id is
 * ignored.
 */
package com.brirolix.jiffstore;

class FeedbackEmptyListener implements IntCallback {
    final FeedbackActivity activity;

    FeedbackEmptyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        activity.navigateHome();
    }
}
