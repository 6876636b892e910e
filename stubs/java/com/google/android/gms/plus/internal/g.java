// Stand-in for Google Play services' Plus client (ProGuard name g), built by the project's own
// plus/e.java. There is no Plus service to connect to on this host.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.u;

public class g {
    public g(Context context, Looper looper, u settings, PlusSession session, GoogleApiClient.ConnectionCallbacks callbacks,
             GoogleApiClient.OnConnectionFailedListener failedListener) {
    }
}
