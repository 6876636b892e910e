/*
 * Takes coupon dialog input as a code and a detail split by a newline, shows the detail on the
 * review fragment, stores both in the cart and records a CouponAdded tap.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

import java.util.HashMap;
import java.util.Map;

class CouponResultHandler implements InputCallback {

	private final ReviewStepFragment f;
	
	CouponResultHandler(ReviewStepFragment f) {
		this.f = f;
	}

	@Override
	public void onInput(String input) {
		// The input must hold a newline so parts[1] exists; text after a second newline is
		// dropped.
		String parts[] = input.split("\n");
		String coupon = parts[0];
		String detail = parts[1];
		
		f.couponCode
				= coupon;
		f.couponInfo.setText(detail);
		f.couponBar.setVisibility(View.GONE);
		f.couponInfoBar.setVisibility(View.VISIBLE);
		
		CartManager.setCoupon(f.getActivity(), coupon, detail);
		
		// Record tracking stat
		Map<String, String> params = new HashMap<String, String>();
		params.put("Coupon", coupon);
		AppHelper.trackButtonTap(f.getActivity(), "CouponAdded", params);
	}
}
