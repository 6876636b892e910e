/*
 * Handles the View all footer button. It records an AllPastPurchasesButton tap, attaching the
 * fragment's position only in recents mode, then opens PastPurchasesActivity to show the full
 * history.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class ViewAllClickListener implements View.OnClickListener {

    final PastPurchasesFragment fragment;

    ViewAllClickListener(PastPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> extras = new HashMap<>();
        if (fragment.isRecents) {
            extras.put("Position", String.valueOf(fragment.position));
        }
        AppHelper.trackButtonTap(fragment.getActivity(), "AllPastPurchasesButton", extras);
        fragment.startActivity(new Intent(fragment.getActivity(), PastPurchasesActivity.class));
    }
}
