/*
 * Handles taps on the action-bar cart view: logs a CartMenuButton tap, with the activity's
 * listType when set, then opens OneCartActivity in one-cart mode or CartActivity otherwise.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class CartMenuClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    CartMenuClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = null;
        if (activity.listType != null) {
            params = new HashMap<>();
            params.put("ListType", activity.listType);
        }

        AppHelper.trackButtonTap(v.getContext(), "CartMenuButton", params);

        Intent intent = new Intent(activity, (AppHelper.isOneCartMode(v.getContext()) ? OneCartActivity.class : CartActivity.class));
        // CLEAR_TOP with SINGLE_TOP reuses an existing cart screen in the task and closes
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
