/*
 * Submits the feedback on a click, then logs the tap. The tap is logged whatever submitFeedback
 * does.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitFeedback();
        AppHelper.trackButtonTap(activity, "SubmitFeedbackButton", null);
    }
}
