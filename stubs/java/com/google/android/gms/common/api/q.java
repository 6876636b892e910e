// Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks (ProGuard name q).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface q {
    /** onConnected */
    void a(Bundle connectionHint);

    /** onConnectionSuspended */
    void a(int cause);
}
