/*
 * Handles the floating button: it logs a tap with ListType "Cart", then toggles the speed dial. If
 * the keyboard is open, it hides the keyboard first and delays the toggle.
 */
package com.brirolix.jiffstore;

import android.os.Handler;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class FloatingButtonClickListener implements View.OnClickListener {
    final OneCartActivity activity;

    FloatingButtonClickListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap();
        map.put("ListType", "Cart");
        AppHelper.trackButtonTap(this.activity, "FloatingButton", map);
        // Keyboard is open: hide it first, then toggle after it has gone
        if (this.activity.rootView.getRootView().getHeight() - this.activity.rootView.getHeight() > this.activity.keyboardHeight) {
            AppHelper.hideKeyboard(this.activity.searchInput);
            // The toggle then runs once, 350 ms later through DelayedShowRunnable; the return
            // keeps it from also running now.
            new Handler().postDelayed(new DelayedShowRunnable(this), 350);
            return;
        }
        this.activity.toggleSpeedDial();
    }
}
