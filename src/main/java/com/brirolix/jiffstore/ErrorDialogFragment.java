/*
 * Shows the Google Play services error dialog for the code stored under "dialog_error" in the
 * fragment's arguments. When the dialog closes it tells an optional DismissListener. The arguments
 * must be set before the dialog is created.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class ErrorDialogFragment extends DialogFragment {

    private DismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the error code and retrieve the appropriate dialog
        final int errorCode = getArguments().getInt("dialog_error");
        // 1005 is the request code for any resolution activity the dialog starts, so that result
        // comes back to the activity under this code.
        return GooglePlayServicesUtil.getErrorDialog(errorCode, this.getActivity(), 1005);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // If no listener has been set, dismissal notifies nobody.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }
}
