// Stand-in for Google Play services' Plus: the Plus API and its people and account APIs. Google+ itself
// can't be had; the account comes from Android's AccountManager, which the app may read only once it
// holds GET_ACCOUNTS, so a Plus client needs that permission to connect.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api API = new Api("android.permission.GET_ACCOUNTS");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();
}
