/*
 * Records a tap on the place-order button for analytics, then asks the activity to show its
 * place-order disclaimer.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class PlaceOrderClickListener2 implements View.OnClickListener {
    final OneCartActivity activity;

    PlaceOrderClickListener2(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.trackButtonTap(this.activity, "PlaceOrderButton", null);
        this.activity.showPlaceOrderDisclaimer();
    }
}
