/*
 * Reacts to the end of an unsubscribe save. Success logs and calls subscribeToChannels, so
 * subscription follows unsubscription, while failure logs and calls clearChannels.
 */
package com.brirolix.jiffstore;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * After unsubscribing, subscribe back to our new device token
 */
class UnsubscribeCallback implements SaveCallback {
	
	private final CustomerApp app;

	UnsubscribeCallback(CustomerApp app) {
		this.app = app;
	}

	public void done(ParseException ex) {
		if (ex == null) {
			Log.v("Jiffstore", "Succesfully unsubscribed from channels");
			app.subscribeToChannels();
		} else {
			Log.v("Jiffstore", "Failed to unsubscribe from channels. Retrying...");
			app.clearChannels();
		}
	}
}
