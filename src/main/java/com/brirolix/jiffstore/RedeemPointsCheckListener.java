/*
 * Reacts to the redeem-points checkbox: checking it logs a tap and starts server validation of the
 * points, and unchecking it hides the redeem message. handleRedeemResponse unchecks the box on
 * failure, so a failed validation also hides the message through this path.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.CompoundButton;

import com.brirolix.jiffstore.util.AppHelper;

class RedeemPointsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReviewStepFragment fragment;
    RedeemPointsCheckListener(ReviewStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppHelper.trackButtonTap(fragment.getActivity(), "RedeemPointsButton", null);
            fragment.validatePoints();
        } else {
            fragment.redeemMessage.setVisibility(View.GONE);
        }
    }
}
