/*
 * Shows a push notification, optionally with a big picture downloaded first. showPushNotification
 * either builds the notification at once or queues a Volley image request. Its success and error
 * listeners then call buildAndShowNotification, and the error listener may call
 * showPushNotification again with a higher retry count. buildAndShowNotification picks the target
 * activity, intent action and notification id from the service and action, then posts the
 * notification.
 */
package com.brirolix.jiffstore.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageRequest;
import com.apptentive.android.sdk.ViewActivity;
import com.brirolix.jiffstore.PushActivity;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.network.RequestManager;

public class NotificationHelper {
    public static void showPushNotification(Context context, String service,
                                            String data, String action, String title, String text, String imgUrl, int retryCount) {
        // With no image URL the notification is shown at once, without a picture.
        if (TextUtils.isEmpty(imgUrl)) {

            buildAndShowNotification(context, service, data, action, title, text, null);
        } else {
            // The dimension resources set the largest size the downloaded bitmap is decoded to.
            int width = context.getResources().getDimensionPixelSize(
                    R.dimen.big_picture_width);
            int height = context.getResources().getDimensionPixelSize(
                    R.dimen.big_picture_height);

            BigPictureSuccessListener bigP = new BigPictureSuccessListener(context, service, data, action, title, text);
            BigPictureErrorListener bigPictureError = new BigPictureErrorListener(retryCount, context, service, data, action, title, text, imgUrl);

            ImageRequest imageRequest = new ImageRequest(imgUrl, bigP, width, height, null, bigPictureError);
            // The request goes through the shared RequestManager queue, so the notification
            // appears only when a listener fires.
            RequestManager.getInstance(context).addToRequestQueue(imageRequest);
        }
    }

    static void buildAndShowNotification(Context context, String service,
                                         String data, String action, String title, String text, Bitmap bigPicture) {
        String packageName = context.getPackageName();

        Intent resultIntent;

        int notifId;

        // apptentive goes to ViewActivity with FEEDBACK_VIEW and id 4. campaign goes to HOME_VIEW
        // with id 6 and no data extra. Any other service goes to PushActivity: order gives
        // ORDER_VIEW and id 2, o_feedback gives SURVEY_VIEW and id 5, and anything else, null
        // included, gives HOME_VIEW and id 3.
        if (TextUtils.equals(service, "apptentive")) {

            resultIntent = new Intent(context, ViewActivity.class);
            resultIntent.setAction(packageName + ".FEEDBACK_VIEW");
            resultIntent.putExtra("com.parse.Data", data);

            notifId = 4;
        } else if (TextUtils.equals(service, "campaign")) {
            resultIntent = new Intent(context, PushActivity.class);
            resultIntent.setAction(packageName + ".HOME_VIEW");

            notifId = 6;
        } else {
            resultIntent = new Intent(context, PushActivity.class);

            if (action != null) {
                if (action.equals("order")) {

                    resultIntent.setAction(packageName + ".ORDER_VIEW");

                    notifId = 2;
                } else if (action.equals("o_feedback")) {
                    resultIntent.setAction(packageName + ".SURVEY_VIEW");

                    notifId = 5;
                } else {
                    resultIntent.setAction(packageName + ".HOME_VIEW");

                    notifId = 3;
                }
            } else {
                resultIntent.setAction(packageName + ".HOME_VIEW");

                notifId = 3;
            }
            resultIntent.putExtra("com.parse.Data", data);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means intents with the same action share one
        // PendingIntent, and the newest data extra replaces the older one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = AppHelper.buildNotification(context,
                R.drawable.ic_notification, title, text,
                PrefsHelper.getPrefs(context).getString("app_caption", AppHelper.getAppCaption(context)),
                0, bigPicture, resultPendingIntent, 1);

        // Adds the default sound, vibration and lights to whatever the builder set.
        notification.defaults |= Notification.DEFAULT_ALL;

        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Each kind uses a fixed id, so a new notification of the same kind replaces the one
        // already showing.
        notificationMgr.notify(notifId, notification);
    }

}
