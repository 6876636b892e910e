/*
 * Clears the fragment's email-prompt flag for any button of the email prompt. On the negative
 * button it also signs out of Google and Facebook, so the unfinished social login is dropped.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class EmailPromptCancelListener implements IntCallback {

    final CheckoutLoginFragment owner;

    EmailPromptCancelListener(CheckoutLoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onButtonClick(int which) {
        owner.emailPromptShowing = false;
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // cancel dialog
            owner.signOutSocial();
        }
    }
}
