// Stand-in for Google Play services' Api.AbstractClientBuilder (ProGuard name g): builds the client of
// one API. The project's own plus/e.java extends it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.u;

public abstract class g<C, O> {
    /** getPriority */
    public abstract int a();

    /** buildClient */
    public abstract C a(Context context, Looper looper, u settings, O options, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener);
}
