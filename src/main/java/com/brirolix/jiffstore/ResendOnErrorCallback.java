package com.brirolix.jiffstore;

class ResendOnErrorCallback implements IntCallback {
    final OtpVerificationFragment fragment;
    final int status;

    ResendOnErrorCallback(OtpVerificationFragment otpVerificationFragment, int status1) {
        super();
        fragment = otpVerificationFragment;
        status = status1;
    }

    /**
     * Any button closes the alert. Only status 4 also returns to phone entry, and other errors
     * stay on this screen.
     */
    @Override
    public void onButtonClick(int resId) {
        // Validation errors send the user back to the phone screen.
        if(status == 4) {
            fragment.changePhone();
        }
    }
}
