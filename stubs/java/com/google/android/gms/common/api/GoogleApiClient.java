// Stand-in for Google Play services' GoogleApiClient under its own name: the same client as n (which
// it extends), with the real method names that CheckoutLoginFragment calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;

public class GoogleApiClient extends n {

    GoogleApiClient(Context context, List<q> callbacks, List<r> listeners, List<String> permissions) {
        super(context, callbacks, listeners, permissions);
    }

    public void connect() {
        b();
    }

    public void disconnect() {
        c();
    }

    public boolean isConnected() {
        return d();
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder extends o {
        public Builder(Context context) {
            super(context);
        }

        public Builder addConnectionCallbacks(final ConnectionCallbacks callbacks) {
            a(new q() {
                @Override
                public void a(Bundle connectionHint) {
                    callbacks.onConnected(connectionHint);
                }

                @Override
                public void a(int cause) {
                    callbacks.onConnectionSuspended(cause);
                }
            });
            return this;
        }

        public Builder addOnConnectionFailedListener(final OnConnectionFailedListener listener) {
            a(new r() {
                @Override
                public void a(ConnectionResult result) {
                    listener.onConnectionFailed(result);
                }
            });
            return this;
        }

        public Builder addApi(Api api) {
            a(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return b();
        }
    }
}
