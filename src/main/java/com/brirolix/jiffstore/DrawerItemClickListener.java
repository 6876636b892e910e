/*
 * Routes taps in both drawer lists by the row id, starting a screen or a BaseActivity flow and
 * logging an analytics tap for most entries. The drawer is closed after every tap, including ids
 * with no case such as header rows. Track and offers taps carry ListType Menu in their params; the
 * others send none.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    private final BaseActivity activity;

    DrawerItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> params = new HashMap<>();
        params.put("ListType", "Menu");
        
        // The long row id is narrowed to int to match the R.id constants.
        switch ((int) id) {
            case R.id.nmTrack:
                Intent intent = new Intent(activity, StatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                AppHelper.trackButtonTap(activity, "TrackOrderButton", params);
                break;
            case R.id.nmHome:
                // Home opens OneCartActivity in one-cart mode; CLEAR_TOP drops screens above an
                // existing home instance.
                Intent home = new Intent(activity, AppHelper.isOneCartMode(activity) ? OneCartActivity.class : HomeActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(home);
                break;
            case R.id.nmOffers:
                Intent offer = new Intent(activity, OfferActivity.class);
                offer.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(offer);
                AppHelper.trackButtonTap(activity, "ViewOffersButton", params);
                break;
            case R.id.nmRefer:
                Intent refer = new Intent(activity, ReferralActivity.class);
                refer.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(refer);
                AppHelper.trackButtonTap(activity, "InviteFriendButton", null);
                break;
            // Store change and login go through BaseActivity so their results return to its
            // onActivityResult.
            case R.id.nmStoreChange:
                activity.startStoreSelect();
                break;
            case R.id.nmStoreDetails:
                Intent info = new Intent(activity, StoreInfoActivity.class);
                activity.startActivity(info);
                AppHelper.trackButtonTap(activity, "StoreInfoButton", null);
                break;
            case R.id.nmLogin:
                activity.startLogin();
                AppHelper.trackButtonTap(activity, "LoginFromHomeButton", null);
                break;
            case R.id.nmSupport:
                // The stored support_number is used when present; this built-in number only when
                // that pref is absent.
                String defaultPhone = "08005550100";
                String phone = PrefsHelper.getPrefs(activity)
                        .getString("support_number", defaultPhone);
                AppHelper.dialNumber(activity, phone);
                AppHelper.trackButtonTap(activity, "CustomerCareButton", null);
                break;
            case R.id.nmSettings:
                Intent settings = new Intent(activity, SettingsActivity.class);
                settings.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                settings.putExtra("type", 9);
                activity.startActivity(settings);
                AppHelper.trackButtonTap(activity, "SettingsButton", null);
                break;
        }
        activity.drawerLayout.closeDrawer(activity.drawer);
    }
}
