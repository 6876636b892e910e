/*
 * Opens the preview screen for the details activity's variant and animates the thumbnail as a
 * shared element.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

class VariantPreviewClickListener implements View.OnClickListener {

	final VariantDetailsActivity activity;

	VariantPreviewClickListener(VariantDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing until the thumbnail has a drawable, so no transition starts from an empty
		// image view.
		if (activity.thumbnailView.getDrawable() != null) {
			Intent intent = new Intent(activity, VariantPreviewActivity.class);
			intent.putExtra("data", activity.variant);
			intent.putExtra("option", activity.thumbnail);
			String transitionName = activity.getString(R.string.product_detail_transition);

			// This name pairs the thumbnail with the view of the same transition name in the
			// started activity.
			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeSceneTransitionAnimation(
							activity, activity.thumbnailView, transitionName);

			ActivityCompat.startActivity(activity, intent,
					options.toBundle());
		}
	}

}
