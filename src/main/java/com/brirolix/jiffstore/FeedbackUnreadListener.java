/*
 * Stores the unread count passed to it in shared preferences under "feedback_unread". commit
 * writes synchronously on the calling thread.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.util.PrefsHelper;

class FeedbackUnreadListener implements com.apptentive.android.sdk.module.a.r {
    final HomeActivity activity;

    FeedbackUnreadListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int unreadCount) {
        PrefsHelper.getPrefs(activity).edit()
                .putInt("feedback_unread", unreadCount)
                .commit();
    }
}
