/*
 * Accepts a broadcast and takes no action on it, because onReceive has an empty body.
 */
package com.brirolix.jiffstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
