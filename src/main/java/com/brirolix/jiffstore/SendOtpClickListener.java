/*
 * Handles the send button on the phone entry screen. It logs a "SendOtpButton" tap, then calls
 * submitPhone, which validates the number and moves on to code verification.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class SendOtpClickListener implements View.OnClickListener {
    final PhoneEntryFragment fragment;

    SendOtpClickListener(PhoneEntryFragment phoneEntryFragment) {
        super();
        fragment = phoneEntryFragment;
    }

    @Override
    public void onClick(View view) {
        AppHelper.trackButtonTap(fragment.getActivity(), "SendOtpButton", null);
        fragment.submitPhone();
    }
}
