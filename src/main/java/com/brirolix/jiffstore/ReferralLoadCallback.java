/*
 * Handles the profile load that ReferralActivity starts. The progress dialog is dismissed first,
 * before the status is checked.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ProfileResultListener;

class ReferralLoadCallback implements ProfileResultListener {

    final ReferralActivity owner;
    final ProgressDialogFragment listener;

    ReferralLoadCallback(ReferralActivity activity, ProgressDialogFragment progress) {
        this.owner = activity;
        this.listener = progress;
    }

    @Override
    public void onResult(int status, Bundle profile) {
        // dismiss progress bar
        if (listener != null) {
            listener.dismiss();
        }

        // Status 2 is the success value, the same one handleSubmitResult checks for. Any other
        // status ends the referral screen.
        if (status == 2) {
            owner.loadReferral();
        } else {
            // finish
            owner.finish();
        }
    }
}
