/*
 * Turns a GCM message delivered with a wake lock into at most one notification. Fields come from
 * the JSON "data" extra when both it and "channel" are present, or else from a plain "body" extra
 * on the campaign channel. The message plus URL is compared with the text stored under
 * "last_push_msg", the same preference PushBroadcastReceiver reads and writes, so the two
 * receivers share duplicate detection. The wake lock taken by GcmBroadcastReceiver is released
 * before the early return and again at the end of handling.
 */
package com.brirolix.jiffstore.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.util.NotificationHelper;
import com.brirolix.jiffstore.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// Extras are logged and turned into a notification only for a non-empty bundle of type
		// "gcm"; anything else goes straight to releasing the wake lock.
		if (!extras.isEmpty() && "gcm".equals(messageType)) {
			Log.v("Jiffstore", "Received push");
			for (String key : extras.keySet()) {
				Log.v("Jiffstore", "..." + key + " => " + extras.get(key).toString());
			}

			String data = extras.getString("data");
			String channel = extras.getString("channel");

			try {
				String type = null;
				String title = null;
				String msg = null;
				String extra = null;

				if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(channel)) {
					JSONObject jso = new JSONObject(data);

					// Missing JSON fields fall back to defaults: no type becomes "", no title
					// becomes the app name, no alert becomes "", and no url stays null.
					type = jso.isNull("type") ? "" : jso.getString("type");
					title = jso.isNull("title") ? getString(R.string.app_name) : jso.getString("title");
					msg = jso.isNull("alert") ? "" : jso.getString("alert");
					extra = jso.isNull("url") ? null : jso.getString("url");
				} else {
					// Without JSON data the push counts as a campaign message whose text is the
					// "body" extra and which has no URL, so a missing body leaves msg null.
					channel = "campaign";
					type = null;
					title = getString(R.string.app_name);
					msg = extras.getString("body");
				}

				// Message and URL together form the dedupe key, so the same text with a different
				// URL still counts as new. A missing part counts as empty, not as "null".
				String newMessage = TextUtils.concat(msg == null ? "" : msg, extra == null ? "" : extra).toString();

				SharedPreferences prefs = PrefsHelper.getPrefs(this);
				String lastMessage = prefs.getString("last_push_msg", "");

				// The new key is stored before the comparison, so it is saved even when the push
				// is then skipped; commit writes synchronously on this worker thread.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("last_push_msg", newMessage);
				editor.commit();

				// For example, a second push with alert "Sale" and no url produces the key "Sale"
				// again and is dropped; an empty key is dropped as well.
				if (TextUtils.isEmpty(newMessage) || lastMessage.equals(newMessage)) {
					// The return skips the release at the bottom, so the wake lock must be
					// released here too.
					GcmBroadcastReceiver.completeWakefulIntent(intent);
					return;
				}

				int id = 1;

				NotificationHelper.showPushNotification(this, channel, data, type, title, msg, extra, id);
			} catch (JSONException e) {
				Log.e("Jiffstore", "Error creating notification", e);
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
