/*
 * Sends taps on the checkout login screen's buttons to the owning CheckoutLoginFragment, choosing
 * the action by view id. The Google, Facebook and email buttons call startLogin with a provider
 * string and then log an analytics tap. The guest button opens the guest confirmation dialog. The
 * register button starts RegisterActivity with request code 1002, and the fragment's
 * onActivityResult sends a successful result for that code to proceedToCheckout.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class CheckoutLoginClickListener implements View.OnClickListener {

    final CheckoutLoginFragment owner;

    CheckoutLoginClickListener(CheckoutLoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // A view id that matches none of the cases does nothing, so a new button needs its own
        // case here.
        switch (view.getId()) {
            case R.id.btnGplusLogin:
                // google plus button
                owner.startLogin("google");

                // analytics
                AppHelper.trackButtonTap(owner.getActivity(), "GoogleLoginButton",
                        null);
                break;
            case R.id.btnFbLogin:
                // facebook button
                owner.startLogin("facebook");

                // analytics
                AppHelper.trackButtonTap(owner.getActivity(), "FacebookLoginButton",
                        null);
                break;
            case R.id.btnEmailLogin:
                // email button
                owner.startLogin("email");

                // analytics
                AppHelper.trackButtonTap(owner.getActivity(), "EmailLoginButton",
                        null);
                break;
            case R.id.btnContinue:
                // guest checkout button
                owner.showGuestCheckoutDialog();
                break;
            case R.id.btnRegister:
                // register button
                Intent intent = new Intent(owner.getActivity(), RegisterActivity.class);
                // 1002 is the code that onActivityResult treats as a finished registration. The
                // guest dialog's sign-up choice uses the same code.
                owner.startActivityForResult(intent, 1002);

                // analytics
                Map<String,String> data = new HashMap<>();
                // Only the register tap sends extra analytics data. The other taps pass null.
                data.put("ListType", "Checkout");

                AppHelper.trackButtonTap(owner.getActivity(), "RegisterButton", data);
                break;
        }
    }
}
