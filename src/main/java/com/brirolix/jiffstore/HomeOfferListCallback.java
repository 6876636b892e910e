/*
 * Turns an offer-list result into sorted PriceItems and hands them, with a title, to the
 * activity's onDiscountsLoaded. Any status other than 2 is ignored.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;
import com.brirolix.jiffstore.model.PriceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class HomeOfferListCallback implements ResultCallback {
    final HomeActivity activity;

    HomeOfferListCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        int status = result.getInt("_status");
        if (status == 2) {
            String title = result.getString("title");
            // When the result has no title, the offer_zone string resource is used instead.
            if (title == null) title = activity.getString(R.string.offer_zone);

            // With status 2 the bundle must contain "list"; the loop reads it without a null
            // check.
            ArrayList<Bundle> itemList = result.getParcelableArrayList("list");
            List<PriceItem> items = new ArrayList<>();
            int index = 0;
            for (Bundle b : itemList) {
                // Each item's index is its position in the reply, so three bundles get 0, 1 and 2
                // before sorting.
                PriceItem item = new PriceItem(index, b.getString("title"), b.getString("code"),
                        b.getString("discount_type"), b.getString("min_amount"), b.getInt("value"));
                items.add(item);
                index += 1;
            }
            // Sorting uses PriceItem's own compareTo, so the displayed order may differ from the
            // index order.
            Collections.sort(items);

            activity.onDiscountsLoaded(title, items);
        }
    }
}
