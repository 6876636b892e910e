/*
 * Refills the address fragment from the stored profile when a profile request reports status 2.
 * Other statuses are ignored, and the bundle is not used.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ProfileResultListener;

class HomeResultListener implements ProfileResultListener {
    final AddressFragment fragment;

    HomeResultListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int status, Bundle bundle) {
        if (status == 2) {
            fragment.fillFromProfile();
        }
    }
}
