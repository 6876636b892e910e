// Stand-in for Google Play services' internal Preconditions (ProGuard name bj), used by the project's
// own com/google/android/gms/d files.
package com.google.android.gms.common.internal;

public final class bj {

    /** checkNotNull */
    public static <T> T a(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }
}
