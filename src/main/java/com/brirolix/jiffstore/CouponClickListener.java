package com.brirolix.jiffstore;

import android.view.View;

/**
 * View click listener for the activity
 */
class CouponClickListener implements View.OnClickListener {

	private final CouponActivity activity;
	
	CouponClickListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.emptyAction:
				// Refresh coupons
				activity.fetchEligibleCoupons();
				break;
			case R.id.applyCoupon:
				// The code is trimmed. An all-blank entry still reaches applyCoupon as
				// an empty string.
				String coupon
						= activity.couponCodeInput.getText().toString().trim();
				activity.applyCoupon(coupon);
				break;
			default:
				break;
		}
	}
}
