package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.View;

import com.brirolix.jiffstore.network.ResultCallback;

/**
 * Result callback for when reloading coupons page
 */
class CouponReloadCallback implements ResultCallback {

	private final CouponActivity activity;
	
	CouponReloadCallback(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Bundle result) {
		// Progress is hidden before handling the response, whatever status the result carries.
		activity.progressView.setVisibility(View.GONE);
		activity.handleApplyResponse(result);
	}
}
