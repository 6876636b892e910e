/*
 * Click handler for the cart's empty-state button. It reads activity.emptyViewState: 1 logs a
 * retry tap and syncs the cart again, 2 logs a start-shopping tap and opens the home screen, and
 * any other value does nothing.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class CartEmptyStateClickListener implements View.OnClickListener {
    final CartActivity activity;

    CartEmptyStateClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (activity.emptyViewState) {
            case 1:
                AppHelper.trackButtonTap(view.getContext(), "CartRetryButton", null);
                activity.syncCart();
                break;
            case 2:
                Map<String, String> data = new HashMap<String, String>();
                data.put("ListType", "Cart");
                AppHelper.trackButtonTap(view.getContext(), "StartShoppingButton", data);
                AppHelper.openHomeScreen(activity);
                break;
            default:
                break;
        }
    }
}
