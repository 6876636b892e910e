// Stand-in for Google Play services' Api: a token for an API that a client asks for (Plus, location).
// Every API is at hand on this host, so the token carries nothing.
package com.google.android.gms.common.api;

public final class Api {
}
