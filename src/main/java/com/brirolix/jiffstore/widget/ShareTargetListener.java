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
    public void onButtonClick(int paramInt)
    {
        // paramInt is a position in overflowActivities.
        Object localObject = (ActivityInfo)shareView.overflowActivities.get(paramInt);
        ComponentName componentName = new ComponentName(((ActivityInfo)localObject).applicationInfo.packageName, ((ActivityInfo)localObject).name);
        // An explicit ACTION_SEND aimed at the chosen activity, so no chooser is shown.
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setComponent(componentName);
        localIntent.setType("text/plain");
        if (AppHelper.isLollipopOrLater()) {
        }
        // the flag value is the same on every API level
        localIntent.addFlags(524288);
        // Every target except com.whatsapp also gets the subject. All targets get the text.
        if (!((ActivityInfo)localObject).packageName.equals("com.whatsapp")) {
            localIntent.putExtra("android.intent.extra.SUBJECT", shareView.subject);
        }
        // The text is built per activity, so it may differ by target.
        localIntent.putExtra("android.intent.extra.TEXT", shareView.buildShareText((ActivityInfo)localObject));
        shareView.getContext().startActivity(localIntent);
        if ((shareView.trackEventName != null) && (shareView.trackEventName.length() > 0))
        {
            Map<String, String> localMap = new HashMap<>();
            // The channel here is the activity's label, not the title extra used for tagged
            // buttons.
            localMap.put("Channel", ((ActivityInfo)localObject).loadLabel(shareView.getContext().getPackageManager()).toString());
            AppHelper.trackButtonTap(shareView.getContext(), shareView.trackEventName, localMap);
        }
    }
}
