/*
 * Launches the share target picked from the overflow list. It builds an explicit SEND intent aimed
 * at that activity, fills in the subject and text from the share view, starts the intent, and
 * records a tracking event when an event name is set.
 */
package com.brirolix.jiffstore.widget;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brirolix.jiffstore.IntCallback;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class ShareTargetListener
        implements IntCallback
{
    final ShareView shareView;

    ShareTargetListener(ShareView shareView)
    {
        this.shareView = shareView;
    }

    @Override
    @TargetApi(21)
    public void onButtonClick(int position)
    {
        // position is an index into overflowActivities.
        ActivityInfo target = shareView.overflowActivities.get(position);
        // Setting the package and class name makes the intent explicit, so it goes straight to the
        // chosen activity instead of a chooser.
        ComponentName componentName = new ComponentName(target.applicationInfo.packageName, target.name);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setComponent(componentName);
        intent.setType("text/plain");
        if (AppHelper.isLollipopOrLater()) {
        }
        // the flag value is the same on every API level
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Every target except the com.whatsapp package gets the subject extra; all targets get the
        // text extra, built for the specific target.
        if (!target.packageName.equals("com.whatsapp")) {
            intent.putExtra("android.intent.extra.SUBJECT", shareView.subject);
        }
        intent.putExtra("android.intent.extra.TEXT", shareView.buildShareText(target));
        shareView.getContext().startActivity(intent);
        if ((shareView.trackEventName != null) && (shareView.trackEventName.length() > 0))
        {
            Map<String, String> attributes = new HashMap<>();
            // The channel recorded is the target's user-visible label, not its package name.
            attributes.put("Channel", target.loadLabel(shareView.getContext().getPackageManager()).toString());
            AppHelper.trackButtonTap(shareView.getContext(), shareView.trackEventName, attributes);
        }
    }
}
