/*
 * Routes taps on the checkout screen's buttons to ReviewStepFragment by view id, and logs a tap
 * event for the coupon button and the reward-points info link. Ids that are not listed fall
 * through and do nothing.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class CheckoutClickListener implements View.OnClickListener {
    final ReviewStepFragment fragment;
    CheckoutClickListener(ReviewStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                fragment.submitOrder();
                break;
            case R.id.addCoupon:
                // A non-null couponCode means a coupon is already applied. In that case a tap on
                // the add button is neither handled nor tracked.
                if (fragment.couponCode == null) {
                    fragment.openCouponEntry(null);
                    AppHelper.trackButtonTap(fragment.getActivity(), "ApplyDiscountButton", null);
                }
                break;
            case R.id.removeCoupon:
                fragment.clearCoupon();
                break;
            case R.id.redeemInfo: {
                fragment.requestPayWithPointsInfo();
                // The attribute map tags the tap event with the kind of info that was requested.
                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("Type", "RewardPoints");
                AppHelper.trackButtonTap(fragment.getActivity(), "WhatsThisButton", attributes);
                break;
            }
            case R.id.login:
                fragment.startLogin();
                break;
        }
    }
}
