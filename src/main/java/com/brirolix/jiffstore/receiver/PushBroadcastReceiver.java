/*
 * Replaces the default handling of Parse pushes with its own notifications. onPushReceive parses
 * the JSON payload and drops a push whose "alert" matches the text stored under "last_push_msg",
 * which it shares with GcmIntentService. It then posts a notification through showNotification,
 * which picks the screen and notification id from the channel and "type". Any exception on that
 * path falls back to the Parse superclass handling.
 */
package com.brirolix.jiffstore.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.apptentive.android.sdk.ViewActivity;
import com.brirolix.jiffstore.PushActivity;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastReceiver extends ParsePushBroadcastReceiver {
	@Override
	protected void onPushReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			String channel = intent.getStringExtra("com.parse.Channel");
			String data = intent.getStringExtra("com.parse.Data");

			JSONObject json = new JSONObject(data);

			Log.v("Jiffstore", "Got action " + action + " on channel " + channel + " with:");
			Iterator<String> itr = json.keys();
			while (itr.hasNext()) {
				String key = itr.next();
				Log.v("Jiffstore", "..." + key + " => " + json.getString(key));
			}

			// Only pushes with an "alert" are checked against the last stored text; a repeat
			// returns before anything is shown or stored.
			if (json.has("alert")) {
				SharedPreferences prefs = PrefsHelper.getPrefs(context);
				String lastMessage = prefs.getString("last_push_msg", "");
				String newMessage = json.getString("alert");

				if (lastMessage.equals(newMessage)) return;

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("last_push_msg", newMessage);
				editor.commit();
			}

			// A push without "alert" also reaches this call, but showNotification then throws on
			// getString("alert") and the catch hands the intent to the superclass.
			showNotification(context, data, channel);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as unparsable data or a null channel, falls back to the default
			// Parse push handling.
			super.onPushReceive(context, intent);
		}
	}

	/**
	 * Builds the notification the superclass asks for, without the channel routing. The title
	 * defaults to the app name, the caption comes from "app_caption" or AppHelper, and a "type" of
	 * "order" or "o_feedback" switches the action to ORDER_VIEW or SURVEY_VIEW. A missing "alert"
	 * or any other error returns the superclass notification instead.
	 */
	@Override
	protected Notification getNotification(Context context, Intent intent) {
		try {
			String data = intent.getStringExtra("com.parse.Data");
			
			JSONObject json = new JSONObject(data);
			String packageName = context.getPackageName();
			String viewAction = packageName + ".HOME_VIEW";

			String title = !json.isNull("title") ? json.getString("title") : context.getString(R.string.app_name);
			String msg = json.getString("alert");
			String caption = PrefsHelper.getPrefs(context).getString("app_caption", AppHelper.getAppCaption(context));

			if (json.has("type") && !json.isNull("type")) {
				if (json.getString("type").equals("order")) {
					viewAction = packageName + ".ORDER_VIEW";
				} else if (json.getString("type").equals("o_feedback")) {
					viewAction = packageName + ".SURVEY_VIEW";
				}
			}

			Intent viewIntent = new Intent(context, PushActivity.class);
			viewIntent.setAction(viewAction);
			viewIntent.putExtra("com.parse.Data", data);

			Notification notif = AppHelper.buildNotification(
				context,
				R.drawable.ic_notification,
				title,
				msg,
				caption,
				0,
				null,
				PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT),
				1
			);

			// Adds the system default sound, vibration and lights on top of whatever
			// buildNotification set.
			notif.defaults |= Notification.DEFAULT_ALL;

			return notif;
		} catch (Exception e) {
			e.printStackTrace();
			
			return super.getNotification(context, intent);
		}
	}

	/**
	 * Routes by channel first and then by type. Channel "apptentive" opens ViewActivity with
	 * FEEDBACK_VIEW and id 4. Otherwise "order" gives ORDER_VIEW and id 2, "o_feedback" gives
	 * SURVEY_VIEW and id 5, and anything else gives HOME_VIEW and id 3, all in PushActivity.
	 * channel must be non-null.
	 */
	private void showNotification(Context context, String data, String channel) throws JSONException {
		JSONObject json = new JSONObject(data);
		String packageName = context.getPackageName();
		String viewAction = packageName + ".HOME_VIEW";

		String title = !json.isNull("title") ? json.getString("title") : context.getString(R.string.app_name);
		String msg = json.getString("alert");
		String caption = PrefsHelper.getPrefs(context).getString("app_caption", AppHelper.getAppCaption(context));
		int id = 3; // default - home view
		Intent viewIntent = null;

		if (channel.equals("apptentive")) {
			viewAction = packageName + ".FEEDBACK_VIEW";
			id = 4;

			viewIntent = new Intent(context, ViewActivity.class);
		} else if (json.has("type") && !json.isNull("type")) {
			if (json.getString("type").equals("order")) {
				viewAction = packageName + ".ORDER_VIEW";
				id = 2;

				viewIntent = new Intent(context, PushActivity.class);
			} else if (json.getString("type").equals("o_feedback")) {
				viewAction = packageName + ".SURVEY_VIEW";
				id = 5;

				viewIntent = new Intent(context, PushActivity.class);
			} else {
				viewIntent = new Intent(context, PushActivity.class);
			}
		} else {
			viewIntent = new Intent(context, PushActivity.class);
		}

		viewIntent.setAction(viewAction);
		viewIntent.putExtra("com.parse.Data", data);

		// Each screen has its own action, so PendingIntents for different screens stay distinct
		// even with request code 0; for the same action, FLAG_UPDATE_CURRENT puts in the latest
		// data extra.
		Notification notif = AppHelper.buildNotification(
			context,
			R.drawable.ic_notification,
			title,
			msg,
			caption,
			0,
			null,
			PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT),
			1
		);

		notif.defaults |= Notification.DEFAULT_ALL;

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing one id per kind makes a new push of that kind replace the earlier notification
		// instead of stacking it, e.g. two order pushes both use id 2.
		mNotificationManager.notify(id, notif);
	}
}
