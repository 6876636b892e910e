package com.brirolix.jiffstore;

class FeedbackRetryListener3 implements IntCallback {
    final FeedbackActivity activity;

    FeedbackRetryListener3(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        // Any button, whatever its id, sends the user home.
        activity.navigateHome();
    }
}
