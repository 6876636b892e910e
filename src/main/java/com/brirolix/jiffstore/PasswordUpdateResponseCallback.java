/*
 * Receives the password-update response, dismisses the progress dialog if one was supplied, then
 * hands the Bundle to the activity's handleEmailError.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class PasswordUpdateResponseCallback implements ResultCallback {

    final PasswordEditActivity activity;
    final ProgressDialogFragment loader;

    PasswordUpdateResponseCallback(PasswordEditActivity activity, ProgressDialogFragment loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onResult(Bundle response) {
        if (loader != null) {
            loader.dismissSafely();
        }
        activity.handleEmailError(response);
    }
}
