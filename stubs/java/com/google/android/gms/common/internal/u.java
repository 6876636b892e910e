// Stand-in for Google Play services' ClientSettings (ProGuard name u): the account and scopes that a
// client is built for. The project's own plus/e.java reads it.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class u {
    private final Account account;
    private final Set<Scope> scopes;

    public u(Account account, Set<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    /** The account, or the default one. */
    public Account b() {
        return account;
    }

    /** The requested scopes. */
    public Set<Scope> d() {
        return scopes;
    }
}
