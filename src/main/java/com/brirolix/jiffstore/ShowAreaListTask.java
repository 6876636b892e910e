/*
 * Replaces the activity's container with a new AppSession fragment tagged "AreaListFragment",
 * without adding it to the back stack.
 */
package com.brirolix.jiffstore;

class ShowAreaListTask implements Runnable {
    final StoreSelectActivity activity;

    ShowAreaListTask(StoreSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new AppSession(), "AreaListFragment").commit();
    }
}
