// Stand-in for Google Play services' GoogleApiClient.Builder (ProGuard name o). Every API and scope is
// at hand on this host, so addScope only returns the builder; addApi keeps the permission that the API
// needs (see n), and the failure listeners hear when it is missing.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class o {
    private final Context context;
    private final List<q> callbacks = new ArrayList<q>();
    private final List<r> listeners = new ArrayList<r>();
    private final List<String> permissions = new ArrayList<String>();

    public o(Context context) {
        this.context = context;
    }

    /** addConnectionCallbacks */
    public o a(q callback) {
        callbacks.add(callback);
        return this;
    }

    /** addOnConnectionFailedListener */
    public o a(r listener) {
        listeners.add(listener);
        return this;
    }

    /** addApi */
    public o a(Api api) {
        if (api.permission != null) permissions.add(api.permission);
        return this;
    }

    /** addScope */
    public o a(Scope scope) {
        return this;
    }

    /** build() */
    public GoogleApiClient b() {
        return new GoogleApiClient(context, callbacks, listeners, permissions);
    }
}
