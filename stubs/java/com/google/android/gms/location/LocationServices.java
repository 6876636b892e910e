// Stand-in for Google Play services' LocationServices: the location API and the fused location provider,
// which here reads Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api(null);
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
