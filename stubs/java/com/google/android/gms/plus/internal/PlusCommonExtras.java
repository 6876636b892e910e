// Stand-in for Google Play services' PlusCommonExtras, built by the project's own plus/e.java.
package com.google.android.gms.plus.internal;

public final class PlusCommonExtras {
}
