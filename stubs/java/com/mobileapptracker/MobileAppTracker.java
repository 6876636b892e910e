// Stand-in for MobileAppTracker (session and referral attribution). There is no attribution server here,
// so sessions and referral sources are measured for no one.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {

    public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        return new MobileAppTracker();
    }

    public void setReferralSources(Activity activity) {
    }

    public void measureSession() {
    }
}
