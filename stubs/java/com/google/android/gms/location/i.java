// Stand-in for Google Play services' LocationServices (ProGuard name i): the location API and the fused
// location provider, which here reads Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class i {
    /** API */
    public static final Api a = new Api(null);
    /** FusedLocationApi */
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();
}
