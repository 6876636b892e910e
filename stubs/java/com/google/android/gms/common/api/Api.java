// Stand-in for Google Play services' Api: a token for an API that a client asks for (Plus, location).
// Every API is at hand on this host; the token carries only the permission (if any) that the app must
// hold before a client with this API connects.
package com.google.android.gms.common.api;

public final class Api {
    final String permission;

    public Api(String permission) {
        this.permission = permission;
    }
}
