// Stand-in for Google Play services' GoogleApiClient.Builder (ProGuard name o). Every API and scope is
// at hand on this host and a connection never fails, so addApi, addScope and the failure listener only
// return the builder.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class o {
    private final Context context;
    private final List<q> callbacks = new ArrayList<q>();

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
        return this;
    }

    /** addApi */
    public o a(Api api) {
        return this;
    }

    /** addScope */
    public o a(Scope scope) {
        return this;
    }

    /** build() */
    public GoogleApiClient b() {
        return new GoogleApiClient(context, callbacks);
    }
}
