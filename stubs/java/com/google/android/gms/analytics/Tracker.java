// Stand-in for Google Analytics' Tracker. There is no analytics server here: a hit is logged (tag
// "Analytics"), and nothing in the app reads it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.v("Analytics", screenName + " " + hit);
    }
}
