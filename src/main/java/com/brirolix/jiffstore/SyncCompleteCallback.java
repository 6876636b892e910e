/*
 * Profile-result listener that ignores the status and Bundle it receives. It calls
 * AppHelper.identifyUser only when built with identify set to true. It then always calls
 * identifyUserWithProfile, and finally the fragment's onProviderLogin with the stored provider.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileResultListener;

class SyncCompleteCallback implements ProfileResultListener {
    final RegisterOptionsFragment fragment;
    final boolean identify;
    final String provider;

    SyncCompleteCallback(RegisterOptionsFragment fragment, boolean identify, String provider) {
        this.fragment = fragment;
        this.identify = identify;
        this.provider = provider;
    }

    @Override
    public void onResult(int status, Bundle bundle) {
        if (this.identify) {
            AppHelper.identifyUser(this.fragment.getActivity());
        }
        AppHelper.identifyUserWithProfile(this.fragment.getActivity());
        this.fragment.onProviderLogin(this.provider);
    }
}
