/*
 * Receives a network result for ProfileEditActivity. It dismisses the progress dialog passed at
 * construction, if any. It then hands the result, together with the provider captured at
 * construction, to proceedToProfile, which gets failed results as well as successful ones.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class ProfileEditLoadCallback implements ResultCallback {

    final ProfileEditActivity owner;
    final ProgressDialogFragment listener;
    final String provider;

    ProfileEditLoadCallback(ProfileEditActivity activity,
                                   ProgressDialogFragment progress,
                                   String provider) {
        this.owner = activity;
        this.listener = progress;
        this.provider = provider;
    }

    @Override
    public void onResult(Bundle result) {
        // no status check; always dismiss progress dialog
        if (listener != null) {
            listener.dismiss();
        }

        owner.proceedToProfile(result, provider);
    }
}
