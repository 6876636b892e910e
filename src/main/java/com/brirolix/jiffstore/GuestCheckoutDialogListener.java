/*
 * Handles the guest checkout confirmation dialog opened by
 * CheckoutLoginFragment.showGuestCheckoutDialog.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;
import android.content.Intent;

import com.brirolix.jiffstore.util.AppHelper;

class GuestCheckoutDialogListener implements IntCallback {

    final CheckoutLoginFragment owner;

    GuestCheckoutDialogListener(CheckoutLoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onButtonClick(int which) {
        // The positive button is the sign-up choice. It opens registration with request code 1002,
        // which the fragment treats as a finished login. Any other button continues as a guest and
        // calls startLoader(19) directly, which skips proceedToCheckout and its phone check.
        if (which == DialogInterface.BUTTON_POSITIVE) {

            // analytics
            AppHelper.trackButtonTap(owner.getActivity(),
                    "GuestCheckoutSignUpButton", null);

            // sign up
            Intent intent = new Intent(owner.getActivity(), RegisterActivity.class);
            owner.startActivityForResult(intent, 1002);

        } else {
            // analytics
            AppHelper.trackButtonTap(owner.getActivity(),
                    "GuestCheckoutContinueButton", null);

            // continue as guest
            owner.listener.startLoader(19,
                    owner.getArguments(), null);

        }
    }
}
