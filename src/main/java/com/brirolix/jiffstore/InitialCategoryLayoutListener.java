/*
 * Runs once, after the header container's first layout, to open the starting category.
 */
package com.brirolix.jiffstore;

import android.view.ViewTreeObserver;

import com.brirolix.jiffstore.model.Category;

class InitialCategoryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CategoryActivity activity;

    InitialCategoryLayoutListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layouts do not run this again. If there is a "data" extra,
        // that category is placed one level below the current root, copied in as the new root,
        // expanded and loaded. Otherwise the existing root is loaded.
        activity.headerContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Category category = activity.getIntent().getParcelableExtra("data");
        if (category != null) {
            category.sortOrder = activity.rootCategory.sortOrder + 1;
            activity.rootCategory = new Category(category.itemId, category.name, category.parentId, category.sortOrder);
            activity.expandCategory(category);
            activity.showLoadingIndicator(category.itemId);
        } else {
            activity.showLoadingIndicator(activity.rootCategory.itemId);
        }
    }
}
