/*
 * One click listener is shared by the four buttons of the OTP screen. It dispatches on the view
 * id, logs a tap named for the button, and calls the matching fragment method: change the phone,
 * submit the code, or request a new code by voice call (true) or by SMS (false).
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class OtpButtonClickListener implements View.OnClickListener {
    final OtpVerificationFragment fragment;

    OtpButtonClickListener(OtpVerificationFragment otpVerificationFragment) {
        super();
        fragment = otpVerificationFragment;
    }

    @Override
    public void onClick(View view) {
        // Any other view id falls through with no action.
        switch(view.getId()) {
            case R.id.changePhone:
                AppHelper.trackButtonTap(fragment.getActivity(), "ChangePhoneForOtpButton", null);
                fragment.changePhone();
                break;
            case R.id.verify:
                AppHelper.trackButtonTap(fragment.getActivity(), "VerifyOtpButton", null);
                fragment.submitOtp();
                break;
            case R.id.callMe:
                AppHelper.trackButtonTap(fragment.getActivity(), "CallForOtpButton", null);
                fragment.requestOtp(true);
                break;
            case R.id.resendOtp:
                AppHelper.trackButtonTap(fragment.getActivity(), "ResendOtpButton", null);
                fragment.requestOtp(false);
                break;
        }
    }
}
