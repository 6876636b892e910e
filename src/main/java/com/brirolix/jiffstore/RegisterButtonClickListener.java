/*
 * Routes taps on the three sign-up buttons. Each one submits a referral code with its provider
 * name (facebook, google or email), then reports a matching named button tap.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class RegisterButtonClickListener implements View.OnClickListener {
    final RegisterOptionsFragment fragment;

    RegisterButtonClickListener(RegisterOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and do nothing. Within each case, the
        // referral submit always runs before the tracking call.
        switch (v.getId()) {
            case R.id.btnFbLogin:
                this.fragment.submitReferralCode("facebook");
                AppHelper.trackButtonTap(this.fragment.getActivity(), "FacebookRegisterButton", null);
                break;
            case R.id.btnGplusLogin:
                this.fragment.submitReferralCode("google");
                AppHelper.trackButtonTap(this.fragment.getActivity(), "GoogleRegisterButton", null);
                break;
            case R.id.btnEmailSignUp:
                this.fragment.submitReferralCode("email");
                AppHelper.trackButtonTap(this.fragment.getActivity(), "EmailRegisterButton", null);
                break;
        }
    }
}
