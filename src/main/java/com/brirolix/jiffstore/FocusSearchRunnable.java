/*
 * When run, focuses the activity's search field and then opens the soft keyboard for it, so
 * posting it defers both steps.
 */
package com.brirolix.jiffstore;

import android.widget.EditText;

import com.brirolix.jiffstore.util.AppHelper;

class FocusSearchRunnable implements Runnable {
    final OneCartActivity activity;

    FocusSearchRunnable(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.searchInput.requestFocus();
        // The cast requires searchInput to be an EditText.
        AppHelper.showKeyboard((EditText) this.activity.searchInput);
    }
}
