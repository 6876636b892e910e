// Stand-in for Google Play services' GooglePlayServicesUtil: the dialog for a Play services error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    /** 0 (SUCCESS), as the stand-in client always connects; Mixpanel reads it for its event properties. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** No dialog for 0 (success); otherwise a plain alert that names the code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == 0) return null;
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
