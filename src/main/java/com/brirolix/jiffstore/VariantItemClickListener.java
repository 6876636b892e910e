/*
 * Opens the details screen for a tapped product in the variants list, with a shared-element
 * transition from the row's thumbnail. It logs a product click and takes the thumbnail bitmap if
 * one is loaded. It then builds the intent through VariantDetailsActivity.newIntent and starts it
 * for a result from the activity.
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

import java.util.HashMap;
import java.util.Map;

class VariantItemClickListener implements AdapterView.OnItemClickListener {
    final VariantActivity activity;

    VariantItemClickListener(VariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Variant variant = (Variant)parent.getItemAtPosition(position);
        Map<String, String> data = new HashMap<>();
        data.put("ListType", "Variants");
        // The click is logged before navigating, and "Categories" is also passed to newIntent as
        // the source.
        AnalyticsTracker.trackProductEvent(activity, "click", "Categories", variant);
        NetworkImageView img = (NetworkImageView)view.findViewById(R.id.thumbnail);
        Bitmap imgBitmap = null;
        // The bitmap is passed only when the thumbnail currently holds a BitmapDrawable.
        // Otherwise, for example while the image is still loading, newIntent receives null.
        if (img.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable imgDrawable = (BitmapDrawable) img.getDrawable();
            imgBitmap = imgDrawable.getBitmap();
        }
        Intent intent = VariantDetailsActivity.newIntent(activity, variant, imgBitmap, "Categories");
        final String name = activity.getString(R.string.product_detail_transition);
        // The transition pairs the thumbnail view with the name from product_detail_transition.
        // The details screen must give its view that same name for the animation to join the two.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, img, name);
        // Because it is started for a result, the reply reaches the activity's onActivityResult
        // under request code 1101.
        ActivityCompat.startActivityForResult(activity, intent, 1101, options.toBundle());
    }
}
