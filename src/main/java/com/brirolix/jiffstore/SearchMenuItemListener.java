/*
 * Expand listener for the search menu action view. Expanding does nothing extra, while collapsing
 * finishes the search activity. Both methods return false, which tells the framework not to carry
 * out that expand or collapse.
 */
package com.brirolix.jiffstore;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchMenuItemListener implements MenuItemCompat.OnActionExpandListener {
    final SearchActivity activity;

    SearchMenuItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        this.activity.finish();
        return false;
    }
}
