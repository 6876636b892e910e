/*
 * Receives the verify API response. It dismisses the progress dialog from submitOtp, if there is
 * one, then passes the bundle to handleVerifyResponse, which either shows an alert or stores the
 * verified flag and finishes.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class VerifyResponseListener implements ResultCallback {
    final OtpVerificationFragment fragment;
    final ProgressDialogFragment progressDialog;

    VerifyResponseListener(OtpVerificationFragment otpVerificationFragment, ProgressDialogFragment progressDialogFragment) {
        super();
        this.fragment = otpVerificationFragment;
        this.progressDialog = progressDialogFragment;
    }

    @Override
    public void onResult(Bundle response) {
        // Dismiss the progress dialog.
        if(progressDialog != null) {
            progressDialog.dismissSafely();
        }

        // Handle messages from the server.
        fragment.handleVerifyResponse(response);
    }
}
