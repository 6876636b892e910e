// Stand-in for MobileAppTracker (session and referral attribution). There is no attribution server here,
// so sessions and referral sources are measured for no one.
package com.mobileapptracker;

import android.app.Activity;

public class MobileAppTracker {

    public void setReferralSources(Activity activity) {
    }

    public void measureSession() {
    }
}
