/*
 * Routes a tapped home offer to the screen for its type, passing the id as the "id" extra, and
 * logs the tap: "offer" opens OfferActivity and "discount" opens DiscountActivity.
 */
package com.brirolix.jiffstore;

import android.content.Intent;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;

class HomeOfferClickListener implements OfferActionListener {

    final HomeActivity activity;

    HomeOfferClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOfferSelected(String type, int id) {
        // type must not be null, since equals is called on it; any other type starts nothing and
        // logs nothing.
        if (type.equals("offer")) {
            Intent intent = new Intent(activity, OfferActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);

            // track
            HashMap<String, String> parameters = new HashMap<String, String>();
            // Only offer taps carry a ListType parameter; discount taps are logged with null
            // parameters.
            parameters.put("ListType", "Home");
            AppHelper.trackButtonTap(activity, "ViewOffersButton", parameters);
        } else if (type.equals("discount")) {
            Intent intent = new Intent(activity, DiscountActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);

            // track
            AppHelper.trackButtonTap(activity, "StoreOffersButton", null);
        }
    }
}
