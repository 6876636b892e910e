/*
 * Click handler for a variant's cart button. Each tap first makes two analytics calls: a
 * VariantAddButton tap tagged with list type "Search Results", and a product "add" event for the
 * variant. Only after both does it pass the variant to CartManager.addToCartMerging with the flag
 * true.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

import java.util.HashMap;
import java.util.Map;

class AddVariantToCartListener implements View.OnClickListener {
    final VariantListAdapter adapter;
    final Variant variant;

    AddVariantToCartListener(VariantListAdapter adapter, Variant variant) {
        this.adapter = adapter;
        this.variant = variant;
    }

    @Override
    public void onClick(View v) {
        Map<String,String> eventParams = new HashMap<>();
        eventParams.put("ListType", "Search Results");
        AppHelper.trackButtonTap(v.getContext(), "VariantAddButton", eventParams);
        AnalyticsTracker.trackProductEvent(v.getContext(), "add", "product", this.variant);
        CartManager.addToCartMerging(v.getContext(), this.variant, true);
    }
}
