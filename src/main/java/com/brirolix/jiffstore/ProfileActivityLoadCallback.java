/*
 * Receives a profile load result for ProfileActivity. It dismisses the progress dialog it was
 * given, if any, then passes the status and bundle to proceedToProfile whatever the status is.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ProfileResultListener;

class ProfileActivityLoadCallback implements ProfileResultListener {

    final ProfileActivity owner;
    final ProgressDialogFragment listener;

    ProfileActivityLoadCallback(ProfileActivity activity, ProgressDialogFragment progress) {
        this.owner = activity;
        this.listener = progress;
    }

    @Override
    public void onResult(int status, Bundle result) {
        // no check status; always dismiss
        if (listener != null) {
            listener.dismiss();
        }

        owner.proceedToProfile(status, result);
    }
}
