// Stand-in for the base class of Google Play services' measurement data (ProGuard name e), used by the
// project's own com/google/android/gms/d files: a c_2 keeps one instance per data class.
package com.google.android.gms.d;

public abstract class e {
    /** Merges this data into the given instance of the same class. */
    public abstract void a(e target);
}
