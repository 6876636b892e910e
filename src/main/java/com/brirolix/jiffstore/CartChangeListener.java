/*
 * Relays CartManager state events to BaseActivity: the badge is refreshed with the event every
 * time, and unless the activity suppresses notifications, events 1, 2 and 3 show added, updated
 * and removed toasts.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;

class CartChangeListener implements CartDataListener {

    private final BaseActivity activity;

    CartChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartStateChanged(int event) {
        activity.updateCartBadge(event);
        // Any other event value only updates the badge.
        if (!activity.suppressNotifications) {
            switch (event) {
                case 1:
                    AppHelper.showToast(activity, activity.getString(R.string.item_added), R.drawable.ic_action_cart);
                    break;
                case 2:
                    AppHelper.showToast(activity, activity.getString(R.string.item_updated), R.drawable.ic_action_cart);
                    break;
                case 3:
                    AppHelper.showToast(activity, activity.getString(R.string.item_removed), R.drawable.ic_action_cart);
            }
        }
    }
}
