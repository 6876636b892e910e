/*
 * Opens the special request screen from the variants list. It first logs the tap with ListType set
 * to "Variants", then starts SpecialRequestActivity from the activity.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class SpecialRequestClickListener implements View.OnClickListener {
    final VariantActivity activity;

    SpecialRequestClickListener(VariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> data = new HashMap<>();
        data.put("ListType", "Variants");
        AppHelper.trackButtonTap(view.getContext(), "SpecialRequestButton", data);
        Intent intent = new Intent(view.getContext(), SpecialRequestActivity.class);
        activity.startActivity(intent);
    }
}
