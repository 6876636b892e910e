/*
 * Button callback for the social sign-up email dialog. Only the negative button triggers
 * signOutSocial on the fragment.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class CancelDialogListener implements IntCallback {
    final RegisterOptionsFragment fragment;

    CancelDialogListener(RegisterOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(int button) {
        // This is reset before the switch, so every button, not only the negative one, marks the
        // email dialog as no longer shown.
        this.fragment.emailDialogShown = false;
        switch (button) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.fragment.signOutSocial();
        }
    }
}
