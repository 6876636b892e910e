/*
 * Handles the text typed into the email prompt that CheckoutLoginFragment.promptForEmail opens. It
 * keeps the prompt's message, provider and social token. An empty or malformed email reopens the
 * same prompt with the same message, and a valid email resends the token with that email through
 * submitSocialToken.
 */
package com.brirolix.jiffstore;

import android.widget.Toast;

import com.brirolix.jiffstore.util.AppHelper;

class EmailPromptCallback implements InputCallback {

    final CheckoutLoginFragment owner;
    final String message;
    final String provider;
    final String token;

    EmailPromptCallback(CheckoutLoginFragment fragment,
                        String message, String provider, String token) {
        this.owner = fragment;
        this.message = message;
        this.provider = provider;
        this.token = token;
    }

    @Override
    public void onInput(String input) {
        // The flag is cleared first; otherwise promptForEmail below would treat the old prompt as
        // still open and show nothing.
        owner.emailPromptShowing = false;
        if (input == null || input.length() == 0
                || !input.matches(AppHelper.EMAIL_PATTERN)) {
            // alert invalid email
            Toast.makeText(owner.getActivity(), R.string.invalid_email,
                    Toast.LENGTH_SHORT).show();

            // show again
            owner.promptForEmail(message, provider, token);
            return;
        }

        // retry; submit token to server
        owner.submitSocialToken(provider, token, input);
    }
}
