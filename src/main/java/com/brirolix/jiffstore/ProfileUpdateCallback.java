/*
 * Runs after ProfileStore.loadProfile finishes during checkout login, and ignores the load status.
 * It identifies the user for analytics, with an extra call first when the server marked the
 * customer as new. It then hands the provider back to handleProfileResult to continue.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileResultListener;

class ProfileUpdateCallback implements ProfileResultListener {

    final CheckoutLoginFragment owner;
    final boolean isNew;
    final String provider;

    ProfileUpdateCallback(CheckoutLoginFragment fragment, boolean isNewCustomer, String provider) {
        this.owner = fragment;
        this.isNew = isNewCustomer;
        this.provider = provider;
    }

    @Override
    public void onResult(int status, Bundle bundle) {
        if (isNew) {
            AppHelper.identifyUser(owner.getActivity());
        }

        AppHelper.identifyUserWithProfile(owner.getActivity());

        owner.handleProfileResult(provider);
    }
}
