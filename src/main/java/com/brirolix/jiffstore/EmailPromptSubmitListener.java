/*
 * Checks the email typed into the social-login prompt. A valid address goes to submitSocialToken
 * with the stored password and username; an invalid one shows a toast and reopens the prompt.
 */
package com.brirolix.jiffstore;

import android.widget.Toast;

import com.brirolix.jiffstore.util.AppHelper;

class EmailPromptSubmitListener implements InputCallback {

    final LoginActivity loginActivity;
    final String email;
    final String password;
    final String username;

    EmailPromptSubmitListener(LoginActivity loginActivity, String email, String password, String username) {
        this.loginActivity = loginActivity;
        this.email = email;
        this.password = password;
        this.username = username;
    }

    @Override
    public void onInput(String input) {
        // Cleared before either branch runs.
        loginActivity.emailPromptShown = false;
        if (input == null || input.length() == 0 || !input.matches(AppHelper.EMAIL_PATTERN)) {
            Toast.makeText(loginActivity, R.string.invalid_email, Toast.LENGTH_SHORT).show();
            // Shows the prompt again with the original values.
            loginActivity.showEmailPrompt(email, password, username);
        } else {
            // The typed input takes the place of the stored email.
            loginActivity.submitSocialToken(password, username, input);
        }
    }
}
