/*
 * Closes the progress dialog, if one was passed, and then hands the loaded questions bundle to
 * handleQuestionsResponse; a null dialog is skipped.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class FeedbackLoadCallback implements ResultCallback {
    final FeedbackActivity activity;
    final ProgressDialogFragment dialog;

    FeedbackLoadCallback(FeedbackActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Bundle result) {
        if (dialog != null) dialog.dismissSafely();
        activity.handleQuestionsResponse(result);
    }
}
