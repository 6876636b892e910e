/*
 * Dialog button callback that starts the fragment's sign-up option for the request code given at
 * construction. It acts only on the positive button; every other button does nothing.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class ConfirmDialogListener implements IntCallback {
    final RegisterOptionsFragment fragment;
    final String requestCode;

    ConfirmDialogListener(RegisterOptionsFragment fragment, String requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onButtonClick(int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                this.fragment.startSignUpOption(this.requestCode);
        }
    }
}
