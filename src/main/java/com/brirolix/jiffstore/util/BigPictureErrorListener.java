/*
 * Volley error callback for a notification's big-picture download, created together with
 * BigPictureSuccessListener in NotificationHelper. It retries the whole push with the retry count
 * raised by one. Once the count reaches 3 it gives up and shows the notification without an image.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BigPictureErrorListener implements Response.ErrorListener {

    final int retryCount;
    final Context context;
    final String service;
    final String data;
    final String action;
    final String title;
    final String text;
    final String imgUrl;

    BigPictureErrorListener(int retryCount, Context context, String service, String data,
                            String action, String title, String text, String imgUrl) {
        this.retryCount = retryCount;
        this.context = context;
        this.service = service;
        this.data = data;
        this.action = action;
        this.title = title;
        this.text = text;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A push that starts at count 0 makes requests at counts 0, 1, 2 and 3, so four downloads
        // fail before the text-only fallback.
        if (retryCount < 3) {
            NotificationHelper.showPushNotification(context, service, data, action, title, text, imgUrl, retryCount + 1);
        } else {
            NotificationHelper.buildAndShowNotification(context, service, data, action, title,
                    text, null);
        }
    }
}
