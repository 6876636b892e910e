/*
 * Ends a loading phase. It clears the activity's loading flag, so clicks get through again, and
 * hides the progress bar.
 */
package com.brirolix.jiffstore;

import android.view.View;

class CategoryResetCallback implements Callback {
    final CategoryActivity activity;

    CategoryResetCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.loading = false;
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
