// Stand-in for Apptentive (ProGuard name d_2), the in-app feedback and message-center service. That
// service can't be had here, so it is plain: nothing is registered or sent, no interaction is ever due
// (engage gives false), the message center is the ViewActivity stand-in, and no unread count ever
// arrives.
package com.apptentive.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.apptentive.android.sdk.module.a.r;

public final class d_2 {

    /** addParsePushIntegration(context, deviceToken) */
    public static void a(Context context, String deviceToken) {
    }

    /** The activity that a feedback push opens. */
    public static void a(Class<? extends Activity> activityClass) {
    }

    /** addUnreadMessagesListener */
    public static void a(r listener) {
    }

    /** onStart(activity) */
    public static void a(Activity activity) {
    }

    /** onStop(activity) */
    public static void b(Activity activity) {
    }

    /** engage(activity, event): whether an interaction was shown. */
    public static boolean a(Activity activity, String event) {
        return false;
    }

    /** showMessageCenter(activity) */
    public static void c(Activity activity) {
        activity.startActivity(new Intent(activity, ViewActivity.class));
    }
}
