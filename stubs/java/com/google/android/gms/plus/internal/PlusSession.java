// Stand-in for Google Play services' PlusSession: what a Plus client asks for. Built by the project's
// own plus/e.java.
package com.google.android.gms.plus.internal;

public final class PlusSession {
    public PlusSession(String accountName, String[] scopes, String[] visibleActions, String[] requiredFeatures,
                       String packageNameForAuth, String callingPackageName, String applicationName,
                       PlusCommonExtras extras) {
    }
}
