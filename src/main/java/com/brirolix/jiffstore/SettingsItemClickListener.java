/*
 * Runs the action for a tapped settings row, chosen by the row id that SettingsAdapter takes from
 * each item's itemId. Actions open screens, a mail chooser or a web page, log out, or count taps
 * toward toggling a stored developer flag. Several actions also report the tap to analytics with a
 * ListType of Settings. Ids outside the switch do nothing.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsFragment fragment;

    SettingsItemClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ListType", "Settings");

        switch ((int) itemId) {
            case 1:
                Intent intentWalk = new Intent(fragment.getActivity(), WalkthroughActivity.class);
                fragment.startActivityForResult(intentWalk, 1002);
                break;
            case 2:
                ((SettingsActivity)fragment.getActivity()).showDetail(14, null);
                AppHelper.trackButtonTap(fragment.getActivity(), "FaqButton", params);
                break;
            case 3:
                ((SettingsActivity)fragment.getActivity()).showDetail(15, null);
                AppHelper.trackButtonTap(fragment.getActivity(), "AboutButton", params);
                break;
            case 4:
                // Addresses the contact email with the app name as the subject, and lets the user
                // pick a mail app from a chooser.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String [] { fragment.getString(R.string.contact_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name));
                fragment.startActivity(Intent.createChooser(emailIntent, fragment.getString(R.string.send_mail)));
                break;
            case 5:
                ((BaseActivity) fragment.getActivity()).logout();
                break;
            case 6:
                Intent intentPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/privacy-policy"));
                fragment.startActivity(intentPolicy);
                break;
            case 7:
                // Five taps within 1.5 seconds of the first toggle the flag. Tap one creates the
                // handler and schedules the reset, taps two to four only count, and tap five flips
                // the flag and zeroes the count. If the reset runs first, counting restarts at the
                // next tap.
                fragment.debugTapCount += 1;

                if (fragment.debugResetHandler == null) {
                    fragment.debugResetHandler = new Handler();
                    // Schedule task to reset the counter after 1.5 seconds.
                    fragment.debugResetHandler.postDelayed(new DebugCounterResetTask(this), 1500);
                }

                if (fragment.debugTapCount == 5) {
                    SharedPreferences prefs = PrefsHelper.getPrefs(fragment.getActivity());
                    // Toggle developer mode when tapped 5 times.
                    boolean oldValue = prefs.getBoolean("debug_disabled", false);
                    boolean newValue = !oldValue;
                    // commit writes synchronously, so the new value is stored before the toast
                    // appears.
                    prefs.edit().putBoolean("debug_disabled", newValue).commit();

                    Toast.makeText(fragment.getActivity(), "Developer mode " + (newValue ?
                            "disabled" : "enabled"), Toast.LENGTH_SHORT).show();

                    fragment.debugTapCount = 0;
                }
                break;
            case 8:
                Intent intentStore = new Intent(fragment.getActivity(), StoreInfoActivity.class);
                intentStore.putExtra("type", 18);
                fragment.startActivity(intentStore);
                AppHelper.trackButtonTap(fragment.getActivity(), "StoreInfoButton", params);
                break;
            case 9:
                com.apptentive.android.sdk.d_2.c(fragment.getActivity());
                AppHelper.trackButtonTap(fragment.getActivity(), "SendFeedbackButton", params);
                break;
        }
    }
}
