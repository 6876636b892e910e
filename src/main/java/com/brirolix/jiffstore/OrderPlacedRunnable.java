/*
 * When run, shows any available Mixpanel people survey on the confirmation screen, then passes the
 * activity and order_placed to d_2.a.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.AppHelper;

class OrderPlacedRunnable implements Runnable {
	
	private final ConfirmationActivity activity;
	
	OrderPlacedRunnable(ConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppHelper.getMixpanel(activity).getPeople().showSurveyIfAvailable(activity);
        com.apptentive.android.sdk.d_2.a(activity, "order_placed");
	}
}
