/*
 * Finishes the activity when invoked as the failure action of the progress dialog shown while the
 * code is verified.
 */
package com.brirolix.jiffstore;

class VerifyFailedCallback implements ActionCallback {
    final OtpVerificationFragment fragment;

    VerifyFailedCallback(OtpVerificationFragment otpVerificationFragment) {
        super();
        fragment = otpVerificationFragment;
    }

    @Override
    public void onAction() {
        fragment.getActivity().finish();
    }
}
