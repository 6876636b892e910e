/*
 * Receives the send-code API response. It dismisses the progress dialog from requestOtp, if there
 * is one, then passes the bundle to handleSendResponse, which drops it if the fragment is no
 * longer attached.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class SendOtpResponseListener implements ResultCallback {
    final OtpVerificationFragment fragment;
    final ProgressDialogFragment progressDialog;

    SendOtpResponseListener(OtpVerificationFragment otpVerificationFragment, ProgressDialogFragment progressDialogFragment) {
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
        fragment.handleSendResponse(response);
    }
}
