/*
 * Applies a coupon when a row of the coupon list is tapped, passing the tapped item's name to the
 * activity as the code.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.DatedAmount;

/**
 * Item click listener for the list
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

	private final CouponActivity activity;
	
	CouponItemClickListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The cast needs every list item to be a DatedAmount.
		DatedAmount coupon = (DatedAmount) adapter.getItemAtPosition(position);
		activity.applyCoupon(coupon.name);
	}
}
