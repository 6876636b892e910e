/*
 * Handles taps on share buttons. A button whose tag holds an Intent launches that intent directly,
 * and a button without a tag opens a dialog listing the overflow share targets.
 */
package com.brirolix.jiffstore.widget;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brirolix.jiffstore.ShareDialogFragment;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class ShareClickListener
        implements View.OnClickListener
{
    final ShareView shareView;

    ShareClickListener(ShareView shareView)
    {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getTag() != null)
        {
            Intent intent = (Intent)view.getTag();
            shareView.getContext().startActivity(intent);
            // Tracking runs only when an event name is set and non-empty, and the channel it
            // reports is the intent's EXTRA_TITLE value.
            if ((shareView.trackEventName != null) && (shareView.trackEventName.length() > 0))
            {
                Map<String, String> attributes = new HashMap<>();
                attributes.put("Channel", intent.getStringExtra("android.intent.extra.TITLE"));
                AppHelper.trackButtonTap(shareView.getContext(), shareView.trackEventName, attributes);
            }
            return;
        }
        // This cast needs the context to be a FragmentActivity; the dialog receives the overflow
        // list and the share listener that handles a pick.
        ShareDialogFragment.newInstance(shareView.overflowActivities, shareView.shareListener)
                .show(((FragmentActivity)shareView.getContext()).getSupportFragmentManager(), "shares");
    }
}
