package com.brirolix.jiffstore;

class EmailLoginStringCallback implements InputCallback {
    final EmailLoginActivity activity;

    EmailLoginStringCallback(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String input) {
        // Passes the text entered in the input dialog to requestPasswordReset.
        activity.requestPasswordReset(input);
    }
}
