// Stand-in for MobileAppTracker's install Tracker (install-referrer attribution). There is no attribution
// server here, so the referrer goes nowhere.
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Tracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
