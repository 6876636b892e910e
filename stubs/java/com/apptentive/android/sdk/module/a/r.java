// Stand-in for Apptentive's UnreadMessagesListener (ProGuard name r).
package com.apptentive.android.sdk.module.a;

public interface r {
    /** onUnreadMessageCountChanged */
    void a(int unreadMessages);
}
