/*
 * Sets up Parse push messaging when the app starts and manages which push channels this
 * installation is subscribed to. onCreate initializes Parse and then calls clearChannels, which
 * empties the installation's channel list and saves it in the background, handing the result to an
 * UnsubscribeCallback. subscribeToChannels writes a per-device customer channel plus a fixed
 * shared channel and saves with a SubscribeCallback.
 */
package com.brirolix.jiffstore;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.brirolix.jiffstore.util.DeviceUtils;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		clearChannels();
	}

	final void clearChannels() {
		Log.v("Jiffstore", "Unsubscribing from channels");

		// Clear channel list and save.
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		// An empty list is stored rather than removing the key, so the saved installation ends up
		// with a channels field subscribed to nothing.
		installation.put("channels", new ArrayList<String>());

		installation.saveInBackground(new UnsubscribeCallback(this));
	}

	final void subscribeToChannels() {
		// Determine channel list.
		List<String> channels = Arrays.asList("customer_" + DeviceUtils.getDeviceId(this), "apptentive");
		Log.v("Jiffstore", "Subscribing to channels [" + TextUtils.join(",", channels) + "]");

		// Subscribe to channel list and save.
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		// Replaces the whole channel list, so any channel not in these two is dropped on save.
		installation.put("channels", channels);

		installation.saveInBackground(new SubscribeCallback(this));
	}
}
