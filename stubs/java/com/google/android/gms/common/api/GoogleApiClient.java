// Stand-in for Google Play services' GoogleApiClient. The real client talks to the Play services program
// on the device, which this host lacks; here every API is at hand, so connect() connects on the next turn
// of the main looper and then calls the connection callbacks, unless the app lacks a permission that one
// of its APIs needs (Plus: GET_ACCOUNTS). Then the failure listeners get a sign-in-required result whose
// resolution is Android's chooser of Google accounts.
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

public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> listeners;
    private final List<String> permissions;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> listeners,
                    List<String> permissions) {
        this.context = context;
        this.callbacks = callbacks;
        this.listeners = listeners;
        this.permissions = permissions;
    }

    public void connect() {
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
                        for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(listeners)) {
                            listener.onConnectionFailed(result);
                        }
                        return;
                    }
                }
                connected = true;
                for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public Context getContext() {
        return context;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Every API and scope is at hand on this host, so addScope only returns the builder; addApi keeps the
     * permission that the API needs, and the failure listeners hear when it is missing.
     */
    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> listeners = new ArrayList<OnConnectionFailedListener>();
        private final List<String> permissions = new ArrayList<String>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            listeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            if (api.permission != null) permissions.add(api.permission);
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, listeners, permissions);
        }
    }
}
