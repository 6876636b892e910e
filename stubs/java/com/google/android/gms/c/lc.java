// Stand-in for a Google Play services internal helper (ProGuard name lc) that the project's own
// plus/e.java calls: the URIs of a set of scopes.
package com.google.android.gms.c;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class lc {

    public static String[] a(Set<Scope> scopes) {
        String[] uris = new String[scopes.size()];
        int i = 0;
        for (Scope scope : scopes) uris[i++] = scope.a();
        return uris;
    }
}
