/*
 * Finishes the OTP activity when invoked as the failure action of the send-code progress dialog
 * shown by requestOtp.
 */
package com.brirolix.jiffstore;

class SendOtpFailedCallback implements ActionCallback {
    final OtpVerificationFragment fragment;

    SendOtpFailedCallback(OtpVerificationFragment otpVerificationFragment) {
        super();
        fragment = otpVerificationFragment;
    }

    @Override
    public void onAction() {
        fragment.getActivity().finish();
    }
}
