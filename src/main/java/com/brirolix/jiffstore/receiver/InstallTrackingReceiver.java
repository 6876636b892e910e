package com.brirolix.jiffstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mobileapptracker.Tracker;

/**
 * Hands one install broadcast to both trackers with the same intent, Google Analytics first.
 */
public class InstallTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// pass intent to both installation trackers, so they can all fire
		new CampaignTrackingReceiver().onReceive(context, intent);
		new Tracker().onReceive(context, intent);
	}
}
