/*
 * Builds the internal g client: a() reports 2, and the factory method wraps the context, looper
 * and settings with a PlusSession built from the settings and options, along with both callbacks.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.c.lc;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.u;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class e extends com.google.android.gms.common.api.g<com.google.android.gms.plus.internal.g, f> {

    @Override
    public int a() {
        return 2;
    }

    @Override
    public com.google.android.gms.plus.internal.g a(Context context, Looper looper, u settings, f options,
                                                    GoogleApiClient.ConnectionCallbacks callbacks,
                                                    GoogleApiClient.OnConnectionFailedListener failedListener) {
        // Null options fall back to a new f, so options.b can be read below.
        if (options == null) {
            options = new f();
        }

        // The package name fills both package slots, the second string array is always empty, and
        // one argument is null.
        return new com.google.android.gms.plus.internal.g(context, looper, settings,
                new PlusSession(
                        settings.b().name,
                        lc.a(settings.d()),
                        options.b.toArray(new String[0]),
                        new String[0],
                        context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()),
                callbacks,
                failedListener);
    }
}
