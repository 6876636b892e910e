/*
 * Forwards a network result Bundle, unchanged, to the fragment's handleSocialLoginResult along
 * with the two title strings captured at construction. It adds no logic of its own.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class LoginResultCallback2 implements ResultCallback {
    final RegisterOptionsFragment fragment;
    final String titleA;
    final String titleB;

    LoginResultCallback2(RegisterOptionsFragment fragment, String titleA, String titleB) {
        this.fragment = fragment;
        this.titleA = titleA;
        this.titleB = titleB;
    }

    @Override
    public void onResult(Bundle result) {
        this.fragment.handleSocialLoginResult(result, this.titleA, this.titleB);
    }
}
