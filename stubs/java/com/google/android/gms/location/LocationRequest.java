// Stand-in for Google Play services' LocationRequest: how often and how precisely to ask for locations.
package com.google.android.gms.location;

public final class LocationRequest {
    long interval;
    long fastestInterval;
    int priority;

    /** create() */
    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** setInterval */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** setPriority: 100 is high accuracy. */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }

    /** setFastestInterval */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }
}
