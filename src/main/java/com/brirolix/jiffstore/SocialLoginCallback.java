/*
 * Carries the provider and token of one submitSocialToken request through to its server response.
 * handleSubmitResult can then resend the same token when the server asks for an email.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class SocialLoginCallback implements ResultCallback {

    final CheckoutLoginFragment owner;
    final String provider;
    final String token;

    SocialLoginCallback(CheckoutLoginFragment fragment, String provider, String token) {
        this.owner = fragment;
        this.provider = provider;
        this.token = token;
    }

    @Override
    public void onResult(Bundle result) {
        owner.handleSubmitResult(result, provider, token);
    }
}
