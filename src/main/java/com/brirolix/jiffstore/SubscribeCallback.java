/*
 * Completes the push channel subscription. On success it reads the installation's device token,
 * passes the token and PushActivity to d_2.a, and records the token as the analytics people push
 * registration id. On failure it calls subscribeToChannels again.
 */
package com.brirolix.jiffstore;

import android.util.Log;

import com.brirolix.jiffstore.util.AppHelper;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

class SubscribeCallback implements SaveCallback {
	
	private final CustomerApp app;

	SubscribeCallback(CustomerApp app) {
		this.app = app;
	}

	public void done(ParseException ex) {
		if (ex == null) {
			// Read only after the save succeeded; it is null if the installation has no
			// deviceToken.
			String deviceToken
					= ParseInstallation.getCurrentInstallation()
							.getString("deviceToken");
			Log.v("Jiffstore", "Device token is " + deviceToken);

            // Register with Apptentive
            com.apptentive.android.sdk.d_2.a(
                    app.getApplicationContext(), deviceToken);
            com.apptentive.android.sdk.d_2.a(
                    PushActivity.class);

			Log.v("Jiffstore", "Succesfully subscribed to channels");

            // Registration complete
			AppHelper.getAnalyticsTracker(app.getApplicationContext())
					.getPeople().setPushRegistrationId(deviceToken);
		} else {
			Log.v("Jiffstore", "Failed to subscribe to channels. Retrying...");
			// Once again
			app.subscribeToChannels();
		}
	}
}
