/*
 * Volley success callback for a notification's big-picture download. It shows the notification
 * with the decoded bitmap, using the push fields captured when the request was queued.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Response;

final class BigPictureSuccessListener implements Response.Listener<Bitmap> {

    final Context context;
    final String service;
    final String data;
    final String action;
    final String title;
    final String text;

    BigPictureSuccessListener(Context context, String service,
                              String data, String action, String title, String text) {
        this.context = context;
        this.service = service;
        this.data = data;
        this.action = action;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onResponse(Bitmap picture) {
        NotificationHelper.buildAndShowNotification(context, service, data, action, title, text, picture);
    }
}
