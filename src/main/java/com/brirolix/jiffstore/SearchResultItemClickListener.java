/*
 * Opens the detail screen for a tapped search result. It logs a product "click" event for "Search
 * Results" and builds the VariantDetailsActivity intent with the variant, the row's thumbnail
 * bitmap and the list name. It then starts that activity with a shared-element transition from the
 * thumbnail view.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AnalyticsTracker;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    SearchResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter position must hold a Variant; anything else fails this cast.
        Variant variant = (Variant) parent.getItemAtPosition(position);
        AnalyticsTracker.trackProductEvent(parent.getContext(), "click", "Search Results", variant);

        // The row layout must contain a NetworkImageView with the id thumbnail, because it is both
        // the bitmap source and the shared element.
        NetworkImageView photoView = (NetworkImageView) view.findViewById(R.id.thumbnail);
        // The bitmap is passed only when the view shows a BitmapDrawable;
        // otherwise null is passed.
        Bitmap photoBitmap = photoView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photoView.getDrawable()).getBitmap() : null;
        Intent intent = VariantDetailsActivity.newIntent(this.activity, variant, photoBitmap, "Search Results");

        // The transition name comes from the product_detail_transition string, which the detail
        // screen's shared view must also use for the two views to be linked.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, photoView, this.activity.getString(R.string.product_detail_transition));
        ActivityCompat.startActivity(this.activity, intent, options.toBundle());
    }
}
