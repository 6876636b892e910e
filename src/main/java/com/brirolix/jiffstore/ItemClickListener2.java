/*
 * Handles taps on a past-purchase row. It skips the recents header row and records two analytics
 * events. It then opens the variant's detail screen with a shared-element transition from the
 * tapped row's thumbnail. In recents mode the tap event also carries the fragment's position
 * argument.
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
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class ItemClickListener2 implements AdapterView.OnItemClickListener {

    final PastPurchasesFragment fragment;

    ItemClickListener2(PastPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In recents mode the first row is the header placeholder
        if (fragment.isRecents && position == 0) {
            return;
        }
        // Every other row is expected to hold a Variant; in recents mode row 0 holds the
        // Variant(-1) placeholder that showVariants inserts, which is why it is skipped above.
        Variant variant = (Variant) parent.getItemAtPosition(position);

        Map<String, String> extras = new HashMap<>();
        if (fragment.isRecents) {
            extras.put("Position", String.valueOf(fragment.position));
        }
        AppHelper.trackButtonTap(fragment.getActivity(), "SelectPastPurchaseButton", extras);
        AnalyticsTracker.trackProductEvent(fragment.getActivity(), "click", "Past Purchases", variant);

        NetworkImageView thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        Bitmap placeholder = null;
        // The thumbnail bitmap is passed as a placeholder only when the thumbnail shows a bitmap;
        // otherwise null is passed.
        if (thumbnail.getDrawable() instanceof BitmapDrawable) {
            placeholder = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        }
        Intent intent = VariantDetailsActivity.newIntent(fragment.getActivity(), variant, placeholder, "Past Purchases");
        String transitionName = fragment.getString(R.string.product_detail_transition);
        // The thumbnail is the shared element, so its bitmap also serves as the detail screen's
        // placeholder while the same view animates in under the product_detail_transition name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), thumbnail, transitionName);
        ActivityCompat.startActivity(fragment.getActivity(), intent, options.toBundle());
    }
}
