/*
 * Checks the text typed into the email prompt. Null, empty or non-matching input shows an
 * invalid-email toast and reopens the prompt with the same three stored fields. Valid input goes
 * to submitSocialToken with fieldB, fieldC and the email.
 */
package com.brirolix.jiffstore;

import android.widget.Toast;

import com.brirolix.jiffstore.util.AppHelper;

class EmailValidationCallback implements InputCallback {
    final RegisterOptionsFragment fragment;
    final String fieldA;
    final String fieldB;
    final String fieldC;

    EmailValidationCallback(RegisterOptionsFragment fragment, String fieldA, String fieldB, String fieldC) {
        this.fragment = fragment;
        this.fieldA = fieldA;
        this.fieldB = fieldB;
        this.fieldC = fieldC;
    }

    @Override
    public void onInput(String input) {
        // This is cleared on both paths, including the retry path, where promptForEmail opens the
        // dialog again.
        this.fragment.emailDialogShown = false;
        if (input == null || input.length() == 0 || !input.matches(AppHelper.EMAIL_PATTERN)) {
            Toast.makeText(this.fragment.getActivity(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
            this.fragment.promptForEmail(this.fieldA, this.fieldB, this.fieldC);
            return;
        }
        this.fragment.submitSocialToken(this.fieldB, this.fieldC, input);
    }
}
