/*
 * Retry button of the empty categories view. It records the tap with the fragment's position, then
 * starts a new category request.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class RetryClickListener implements View.OnClickListener {
    final CategoriesFragment fragment;

    RetryClickListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("Position", String.valueOf(fragment.position));
        AppHelper.trackButtonTap(v.getContext(), "CategoryRetryButton", params);
        fragment.loadCategories();
    }
}
