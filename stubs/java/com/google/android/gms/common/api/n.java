// Stand-in for Google Play services' GoogleApiClient (ProGuard name n). The real client talks to the
// Play services program on the device, which this host lacks; here every API is at hand, so connect()
// connects on the next turn of the main looper and then calls the connection callbacks, unless the app
// lacks a permission that one of its APIs needs (Plus: GET_ACCOUNTS). Then the failure listeners get a
// sign-in-required result whose resolution is Android's chooser of Google accounts.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class n {
    private final Context context;
    private final List<q> callbacks;
    private final List<r> listeners;
    private final List<String> permissions;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    n(Context context, List<q> callbacks, List<r> listeners, List<String> permissions) {
        this.context = context;
        this.callbacks = callbacks;
        this.listeners = listeners;
        this.permissions = permissions;
    }

    /** connect() */
    public void b() {
        if (connected || connecting) return;
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect made before this turn cancels the connection.
                if (!connecting) return;
                connecting = false;
                for (String permission : permissions) {
                    if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ConnectionResult result = new ConnectionResult(PendingIntent.getActivity(context, 0,
                                AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null),
                                PendingIntent.FLAG_IMMUTABLE));
                        for (r listener : new ArrayList<r>(listeners)) listener.a(result);
                        return;
                    }
                }
                connected = true;
                for (q callback : new ArrayList<q>(callbacks)) callback.a((Bundle) null);
            }
        });
    }

    /** disconnect() */
    public void c() {
        connected = false;
        connecting = false;
    }

    /** isConnected() */
    public boolean d() {
        return connected;
    }

    /** isConnecting() */
    public boolean e() {
        return connecting;
    }

    public Context getContext() {
        return context;
    }
}
