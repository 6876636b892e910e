/*
 * Retry button handler for the variants screen. It logs the tap as VariantRetryButton, then asks
 * the activity to load the variants again.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class RetryClickListener3 implements View.OnClickListener {
    final VariantActivity activity;

    RetryClickListener3(VariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppHelper.trackButtonTap(view.getContext(), "VariantRetryButton", null);
        activity.loadVariants();
    }
}
