/*
 * Handles the track button on the confirmation screen by recording a TrackOrderButton tap without
 * parameters and opening the order status; other views are ignored.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class TrackOrderClickListener implements View.OnClickListener {
	
	private final ConfirmationActivity activity;
	
	TrackOrderClickListener(ConfirmationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTrack:
				AppHelper.trackButtonTap(activity, "TrackOrderButton", null);
				activity.navigateToStatus();
				break;
			default:
				break;
		}
	}
}
