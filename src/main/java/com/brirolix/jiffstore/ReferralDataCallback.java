/*
 * Receives the referral data request result. It dismisses the progress dialog if one was given,
 * then always passes the bundle to proceedToReferral, which gets failures as well as successes.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class ReferralDataCallback implements ResultCallback {

    final ReferralActivity owner;
    final ProgressDialogFragment listener;

    ReferralDataCallback(ReferralActivity activity, ProgressDialogFragment progress) {
        this.owner = activity;
        this.listener = progress;
    }

    @Override
    public void onResult(Bundle result) {
        if (listener != null) {
            listener.dismiss();
        }

        owner.proceedToReferral(result);
    }
}
