/*
 * When the action runs, cancels any shop load for the fragment's activity and then stores the
 * given arguments through ShopStore.putShop, in that order.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.util.ShopStore;

class SetupCallback implements ActionCallback {
    final StoreListFragment fragment;
    final Bundle args;

    SetupCallback(StoreListFragment fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onAction() {
        ShopStore.cancelShopLoad(fragment.getActivity());
        ShopStore.putShop(fragment.getActivity(), args);
    }
}
