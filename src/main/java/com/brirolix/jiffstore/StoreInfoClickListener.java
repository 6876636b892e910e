/*
 * Opens StoreInfoActivity from the home screen with the "type" extra set to 18, then logs the tap
 * as StoreInfoButton with ListType "Home".
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;

class StoreInfoClickListener implements View.OnClickListener {

    final HomeActivity activity;

    StoreInfoClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StoreInfoActivity.class);
        intent.putExtra("type", 18);
        activity.startActivity(intent);

        // track
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ListType", "Home");
        AppHelper.trackButtonTap(activity, "StoreInfoButton", parameters);
    }
}
