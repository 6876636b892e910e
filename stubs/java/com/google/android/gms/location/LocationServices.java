// Stand-in for Google Play services' LocationServices under its own name: the same fused provider as i.b.
package com.google.android.gms.location;

public final class LocationServices {
    public static final FusedLocationProviderApi FusedLocationApi = i.b;
}
