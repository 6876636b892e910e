/*
 * After each loaded page of account orders, stamps the account email onto every order in the
 * fragment's list, which makes OrderItemClickListener pass level "platform". It then clears the
 * loading flag and updates the spinners.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.Order;

class OrdersLoadedListener implements PageLoadListener {
    final OrdersFragment fragment;
    final String         email;

    OrdersLoadedListener(OrdersFragment fragment, String email) {
        super();
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onPageLoaded(int page, boolean lastPage, boolean failed) {
        for(Order order : fragment.orders) {
            order.reference = this.email;
        }

        // Stop the spinner.
        fragment.loading = false;
        fragment.updateRefreshState();
    }

    @Override
    public void onError(int errorCode) {

    }
}
