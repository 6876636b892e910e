// Stand-in for Google Play services' Plus.PlusOptions (ProGuard name f), read by the project's own
// plus/e.java.
package com.google.android.gms.plus;

import java.util.Collection;
import java.util.HashSet;

final class f {
    /** The app activity types to be visible. */
    final Collection<String> b = new HashSet<String>();
}
