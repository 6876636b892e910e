// Stand-in for Google Play services' Plus account API: the account is the first Google account
// (type "com.google") in Android's AccountManager.
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {

    Account() {
    }

    /** No default is kept here (the first account is read each time), so nothing to clear. */
    public void clearDefaultAccount(GoogleApiClient client) {
    }

    /** Null when the device has no Google account. */
    public String getAccountName(GoogleApiClient client) {
        android.accounts.Account[] accounts = AccountManager.get(client.getContext()).getAccountsByType("com.google");
        return accounts.length == 0 ? null : accounts[0].name;
    }
}
