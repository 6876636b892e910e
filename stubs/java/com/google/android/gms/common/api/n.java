// Stand-in for Google Play services' GoogleApiClient (ProGuard name n). The real client talks to the
// Play services program on the device, which this host lacks; here every API is at hand, so connect()
// connects on the next turn of the main looper and then calls the connection callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class n {
    private final Context context;
    private final List<q> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    n(Context context, List<q> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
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
