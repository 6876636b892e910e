/*
 * Saves the check box state under "disable_cart_disclaimer" in the app preferences on every
 * change, so checking stores true and unchecking stores false.
 */
package com.brirolix.jiffstore;

import android.widget.CompoundButton;

import com.brirolix.jiffstore.util.PrefsHelper;

class DisclaimerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OneCartActivity activity;

    DisclaimerCheckedListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously on the calling thread.
        PrefsHelper.getPrefs(this.activity).edit().putBoolean("disable_cart_disclaimer", isChecked).commit();
    }
}
