/*
 * Result callback for the referral request. It dismisses the progress dialog through dismissSafely
 * when one was given, then passes the result and the source string to the fragment's
 * handleReferralResult.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class RegisterSuccessCallback2 implements ResultCallback {
    final RegisterOptionsFragment fragment;
    final ProgressDialogFragment callback;
    final String source;

    RegisterSuccessCallback2(RegisterOptionsFragment fragment, ProgressDialogFragment callback, String source) {
        this.fragment = fragment;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void onResult(Bundle result) {
        // A null dialog is allowed; the dismiss step is then skipped.
        if (this.callback != null) {
            this.callback.dismissSafely();
        }
        this.fragment.handleReferralResult(result, this.source);
    }
}
