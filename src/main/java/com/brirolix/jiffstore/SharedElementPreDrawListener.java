/*
 * Runs once, when the details activity's thumbnail is about to draw. It resumes the postponed
 * enter transition, then loads the network image 500 ms later.
 */
package com.brirolix.jiffstore;

import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.ViewTreeObserver;

class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final VariantDetailsActivity activity;

	SharedElementPreDrawListener(VariantDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// Removed first so that later frames do not run this again.
		activity.thumbnailView.getViewTreeObserver().removeOnPreDrawListener(this);
		ActivityCompat.startPostponedEnterTransition(activity);

		// Load the image after a short delay
		new Handler().postDelayed(new TransitionStartRunnable(this), 500);

		// Returning true lets the current frame draw.
		return true;
	}

}
