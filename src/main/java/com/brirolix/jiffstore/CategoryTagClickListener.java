/*
 * Handles taps on a header in the category trail. Unless the activity is loading, the category
 * stored under R.id.item becomes the root, the trail collapses back to that header, and the
 * loading indicator starts with -1.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Category;

class CategoryTagClickListener implements View.OnClickListener {
    final CategoryActivity activity;

    CategoryTagClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loading) {
            Category category = (Category) v.getTag(R.id.item);
            activity.rootCategory = category;
            activity.collapseCategory((TextView) v);
            activity.showLoadingIndicator(-1);
        }
    }
}
