/*
 * Schedules one wake-up reminder broadcast through AlarmManager and keeps its time and id in
 * preferences. scheduleNext reuses a stored future time, or else computes a fresh one.
 */
package com.brirolix.jiffstore.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class ReminderScheduler {

	public static void scheduleNext(Context context) {
		schedule(context, nextReminderTime(context), nextReminderId(context));
	}

	public static void scheduleAt(Context context, long time) {
		schedule(context, time, nextReminderId(context));
	}

	public static void schedule(Context context, long time, int id) {
		final SharedPreferences.Editor editor = PrefsHelper.getPrefs(context).edit();
		editor.putLong("next_reminder_time", time);
		editor.putInt("next_reminder_id", id);
		editor.commit();

		final Intent intent = new Intent("com.brirolix.jiffstore.intent.REMINDER");
		intent.putExtra("id", id);

		// Using the id as the request code with the same intent gives the same PendingIntent, so
		// setting an alarm again for that id replaces the earlier one.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);

		final AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		alarmMgr.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

	private static long nextReminderTime(Context context) {
		final SharedPreferences prefs = PrefsHelper.getPrefs(context);
		long time = prefs.getLong("next_reminder_time", 0);

		final Calendar cal = Calendar.getInstance();
		final long now = cal.getTimeInMillis();

		// A stored time still in the future is used as is. Since DAY_OF_WEEK runs from Sunday = 1
		// to Saturday = 7, a Friday gives 4 - 6 = -2 days, then +14, so the reminder lands 12 days
		// ahead at 18:30. Seconds and milliseconds keep their current values.
		if (time > now) {
			return time;
		}
		// Wednesday of the current week
		cal.add(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY - cal.get(Calendar.DAY_OF_WEEK));
		// Two weeks later
		cal.add(Calendar.DAY_OF_WEEK, 14);
		// At 18:30 local time
		cal.set(Calendar.HOUR_OF_DAY, 18);
		cal.set(Calendar.MINUTE, 30);

		return cal.getTimeInMillis();
	}

	private static int nextReminderId(Context context) {
		final SharedPreferences prefs = PrefsHelper.getPrefs(context);
		// Defaults to 1 when no reminder has been scheduled yet.
		return prefs.getInt("next_reminder_id", 1);
	}

}
