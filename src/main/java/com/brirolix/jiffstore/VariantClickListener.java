/*
 * Opens the details screen for a tapped variant, with a shared-element transition on its
 * thumbnail. It first logs a product click event under "Categories". If the thumbnail already
 * shows a bitmap, that bitmap goes to VariantDetailsActivity.newIntent so the next screen can use
 * it. The thumbnail view then animates into the details screen under the product_detail_transition
 * name.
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

class VariantClickListener implements AdapterView.OnItemClickListener {
	final VariantListFragment fragment;

	VariantClickListener(VariantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Variant variant = (Variant) parent.getItemAtPosition(position);

		Map<String, String> tags = new HashMap<>();
		tags.put("ListType", "Variants");

		AnalyticsTracker.trackProductEvent(fragment.getActivity(), "click", "Categories", variant);
		NetworkImageView productImage = (NetworkImageView) view.findViewById(R.id.thumbnail);

		// bitmap stays null unless productImage shows a BitmapDrawable, whose bitmap is then
		// passed on.
		Bitmap bitmap = null;
		if (productImage.getDrawable() instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) productImage.getDrawable()).getBitmap();
		}

		Intent intent = VariantDetailsActivity.newIntent(fragment.getActivity(),
				variant, bitmap, "Categories");

		// The details screen must give its target view this same transition name, or the two views
		// won't be linked during the animation.
		String transitionName = fragment.getString(R.string.product_detail_transition);
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), productImage,
				transitionName);

		ActivityCompat.startActivity(fragment.getActivity(), intent, options.toBundle());
	}
}
