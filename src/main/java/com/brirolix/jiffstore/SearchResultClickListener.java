/*
 * Handles a tap on a search result. A variant with itemId -1 opens a special-request screen titled
 * with the typed query, and any other variant opens its details screen. In both cases the field is
 * cleared and search mode ends.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;

import java.util.HashMap;
import java.util.Map;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final OneCartActivity activity;

    SearchResultClickListener(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The query must be read before setText(null) clears the field, since the special-request
        // title comes from it.
        String query = this.activity.searchInput.getText().toString().trim();
        this.activity.searchInput.setText(null);
        Variant variant = (Variant) this.activity.searchVariants.get(position);
        if (variant.itemId == -1) {
            Map<String, String> params = new HashMap<>();
            // The ListType parameter tags the tap as coming from search results.
            params.put("ListType", "Search Results");
            AppHelper.trackButtonTap(view.getContext(), "SpecialRequestButton", params);
            Intent intent = new Intent(this.activity, SpecialRequestActivity.class);
            intent.putExtra("title", query);
            this.activity.startActivity(intent);
        } else {
            Bitmap bitmap = null;
            // The cart quantity is copied onto the variant object from searchVariants, so the
            // variant handed to newIntent carries the amount already in the cart.
            if (CartManager.isInCart(this.activity, variant)) {
                variant.quantity = CartManager.getQuantity(view.getContext(), variant.code);
            }
            AnalyticsTracker.trackProductEvent(view.getContext(), "click", "Search Results", variant);
            NetworkImageView thumbnailView = (NetworkImageView) view.findViewById(R.id.thumbnail);
            // Only a BitmapDrawable thumbnail yields a bitmap; otherwise null is passed on.
            if (thumbnailView.getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) thumbnailView.getDrawable()).getBitmap();
            }
            this.activity.startActivity(VariantDetailsActivity.newIntent(this.activity, variant, bitmap, "Search Results"));
        }
        this.activity.setSearchMode(false);
    }
}
