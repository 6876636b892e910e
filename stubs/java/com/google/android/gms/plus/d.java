// Stand-in for Google Play services' Plus (ProGuard name d): the Plus API and its people and account
// APIs. Google+ itself can't be had; the account comes from Android's AccountManager, which the app may
// read only once it holds GET_ACCOUNTS, so a Plus client needs that permission to connect.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class d {
    /** API */
    public static final Api c = new Api("android.permission.GET_ACCOUNTS");
    /** PeopleApi */
    public static final People g = new People();
    /** AccountApi */
    public static final Account h = new Account();
}
