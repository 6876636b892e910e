/*
 * After an animation, shows the children of the current root category. If there is no root, it
 * only clears the loading flag.
 */
package com.brirolix.jiffstore;

class CategoryRefreshCallback implements Callback {
    final CategoryActivity activity;

    CategoryRefreshCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.rootCategory != null) {
            activity.showChildCategories(activity.rootCategory.itemId);
        } else {
            activity.loading = false;
        }
    }
}
