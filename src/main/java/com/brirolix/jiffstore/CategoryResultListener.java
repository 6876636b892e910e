/*
 * Forwards the result bundle of a category request to CategoryActivity.handleCategoriesResponse,
 * with no checks of its own.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class CategoryResultListener implements ResultCallback {
    final CategoryActivity activity;

    CategoryResultListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        activity.handleCategoriesResponse(result);
    }
}
