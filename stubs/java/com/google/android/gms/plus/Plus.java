// Stand-in for Google Play services' Plus under its own name: the same APIs as d.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api API = d.c;
    public static final People PeopleApi = d.g;
    public static final Account AccountApi = d.h;
}
