/*
 * Handles taps on the drawer's username header: with a stored token it opens ProfileActivity,
 * otherwise it starts login, logging a matching analytics tap either way.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;

class UsernameClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    UsernameClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the fraUsername view is handled; refreshDrawer attaches this listener to it.
        switch (v.getId()) {
            case R.id.fraUsername:
                if (ProfileStore.hasToken(activity)) {
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    AppHelper.trackButtonTap(activity, "ProfileButton", null);
                } else {
                    activity.startLogin();
                    AppHelper.trackButtonTap(activity, "LoginFromHomeButton", null);
                }
                break;
        }
    }
}
