// Stand-in for Google Play services' GoogleAuthUtil. With no Google server, an OAuth token for a Google
// account on the device (Android's AccountManager, type "com.google") is the stand-in token
// "google-standin:<account name>"; the stand-in server reads the account from it. An unknown account
// is an auth failure.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) return "google-standin:" + accountName;
        }
        throw new GoogleAuthException("Unknown account " + accountName);
    }
}
