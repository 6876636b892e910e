/*
 * On the action, cancels the activity's pending redeem API calls and unchecks the redeem-points
 * toggle.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.network.ApiCall;

class RedeemCallback implements ActionCallback {
	
	private final ReviewStepFragment f;
	
	RedeemCallback(ReviewStepFragment f) {
		this.f = f;
	}

	@Override
	public void onAction() {
		ApiCall.cancelAll(f.getActivity(), "redeem");
		f.redeemPoints.setChecked(false);
	}
}
