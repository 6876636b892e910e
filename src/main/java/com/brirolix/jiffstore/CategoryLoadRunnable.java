/*
 * Animates the activity's list in and then runs its showCallback. It touches views, so it must run
 * on the main thread.
 */
package com.brirolix.jiffstore;

class CategoryLoadRunnable implements Runnable {
    final CategoryActivity activity;

    CategoryLoadRunnable(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animateListIn(activity.listView, activity.showCallback);
    }
}
