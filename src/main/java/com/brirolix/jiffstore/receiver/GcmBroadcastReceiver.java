/*
 * Sorts incoming Google Cloud Messaging broadcasts. A message of type "gcm" is stopped from
 * reaching later receivers of the ordered broadcast and is handed to GcmIntentService under a wake
 * lock. Any other type is left alone with an OK result.
 */
package com.brirolix.jiffstore.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);
			if (messageType.equals("gcm")) {
				abortBroadcast();
				// Rewrites the intent's component so the same extras reach GcmIntentService;
				// startWakefulService holds a wake lock until that service calls
				// completeWakefulIntent.
				startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
				setResultCode(Activity.RESULT_CANCELED);
			} else {
				setResultCode(Activity.RESULT_OK);
			}
		} catch (Exception e) {
			Log.e("Jiffstore", "GCM broadcast error", e);
		}
	}
}
