/*
 * Forwards every broadcast it receives to ReminderScheduler.scheduleNext with the receiving
 * context; the intent's action and extras are never read.
 */
package com.brirolix.jiffstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirolix.jiffstore.util.ReminderScheduler;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ReminderScheduler.scheduleNext(context);
	}
}
