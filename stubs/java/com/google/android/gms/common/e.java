// Stand-in for Google Play services' GooglePlayServicesUtil (ProGuard name e). The stand-ins serve every
// API in this process, so Play services count as available (0).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class e {

    /** isGooglePlayServicesAvailable */
    public static int a(Context context) {
        return 0;
    }

    /** isUserRecoverableError: missing (1), update required (2) or disabled (3). */
    public static boolean a(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3;
    }

    /** getErrorDialog */
    public static Dialog a(int errorCode, Activity activity, int requestCode) {
        return GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode);
    }
}
