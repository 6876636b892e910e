/*
 * Posted with a 15000 ms delay after a code is sent. It makes the resend question and options bar
 * visible again so the user can request another code.
 */
package com.brirolix.jiffstore;

import android.view.View;

class ShowResendRunnable implements Runnable {
    final OtpVerificationFragment fragment;

    ShowResendRunnable(OtpVerificationFragment otpVerificationFragment) {
        super();
        fragment = otpVerificationFragment;
    }

    @Override
    public void run() {
        fragment.resendQuestion.setVisibility(View.VISIBLE);
        fragment.resendOptionsBar.setVisibility(View.VISIBLE);
    }
}
