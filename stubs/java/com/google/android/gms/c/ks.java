// Stand-in for Google Play services' internal clock (ProGuard name ks), used by the project's own
// com/google/android/gms/d files.
package com.google.android.gms.c;

import android.os.SystemClock;

public class ks {

    /** Wall-clock time in milliseconds. */
    public long a() {
        return System.currentTimeMillis();
    }

    /** Milliseconds since boot. */
    public long b() {
        return SystemClock.elapsedRealtime();
    }
}
