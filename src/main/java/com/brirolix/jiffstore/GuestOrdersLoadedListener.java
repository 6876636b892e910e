/*
 * Page listener for guest order lists: any page callback, failed or not, clears the fragment's
 * loading flag and stops the spinners.
 */
package com.brirolix.jiffstore;

class GuestOrdersLoadedListener implements PageLoadListener {
    final OrdersFragment fragment;

    GuestOrdersLoadedListener(OrdersFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(int page, boolean lastPage, boolean failed) {
        // All loaded on the first page! Turn off the spinners.
        fragment.loading = false;
        fragment.updateRefreshState();
        // Stops the swipe spinner directly, because updateRefreshState does nothing until the
        // options menu item exists.
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(int errorCode) {

    }
}
