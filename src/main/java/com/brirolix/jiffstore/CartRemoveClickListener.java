/*
 * Remove button of a single cart row. It records the tap, then removes that row's variant from the
 * cart through CartManager, using the adapter's context.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

class CartRemoveClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final Variant item;

    CartRemoveClickListener(CartAdapter adapter, Variant item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppHelper.trackButtonTap(v.getContext(), "RemoveCartItemButton", null);
        CartManager.removeFromCart(adapter.context, item);
    }
}
