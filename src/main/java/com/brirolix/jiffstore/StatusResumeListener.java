/*
 * On any back stack change, hands the activity's pending token to the shop cart's handleEvent with
 * false, then clears it so it is sent once. With no cart, the token stays pending.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.AppHelper;

class StatusResumeListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final StatusActivity activity;

    StatusResumeListener(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        if (activity.hasPendingToken && AppHelper.getShopCart() != null) {
            AppHelper.getShopCart().handleEvent(activity.pendingToken, false);
            activity.hasPendingToken = false;
            activity.pendingToken = null;
        }
    }
}
