/*
 * Ends the first coupon load by hiding the activity's progress view and then passing the response
 * bundle to the activity's eligible-coupons handler.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.View;

import com.brirolix.jiffstore.network.ResultCallback;

/**
 * Results callback for when initially loading coupons page
 */
class CouponLoadCallback implements ResultCallback {

	private final CouponActivity activity;
	
	CouponLoadCallback(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Bundle result) {
		activity.progressView.setVisibility(View.GONE);
		activity.handleEligibleCouponsResponse(result);
	}
}
