/*
 * Handles the alert that shows the server's message after a successful social login. Any button
 * continues to onLoginSuccess with the saved provider and new-customer flag.
 */
package com.brirolix.jiffstore;

class SocialLoginRetryListener implements IntCallback {

    final CheckoutLoginFragment owner;
    final String provider;
    final boolean isNewCustomer;

    SocialLoginRetryListener(CheckoutLoginFragment fragment, String provider, boolean isNewCustomer) {
        this.owner = fragment;
        this.provider = provider;
        this.isNewCustomer = isNewCustomer;
    }

    @Override
    public void onButtonClick(int which) {
        owner.onLoginSuccess(provider, isNewCustomer);
    }
}
