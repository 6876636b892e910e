/*
 * Action callback that cancels a running profile load for the cart activity.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.ProfileStore;

class SignInAction implements ActionCallback {
    final CartActivity activity;

    SignInAction(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ProfileStore.cancelLoad(activity);
    }
}
