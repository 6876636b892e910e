/*
 * Runs once, just before the preview thumbnail is first drawn. It removes itself, resumes the
 * enter transition that was postponed, and schedules the image load for 500 ms later.
 */
package com.brirolix.jiffstore;

import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final VariantPreviewActivity activity;

	PreDrawListener(VariantPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// Removing the listener first stops it from firing again on every later frame.
		activity.thumbnailView.getViewTreeObserver().removeOnPreDrawListener(this);
		ActivityCompat.startPostponedEnterTransition(activity);
		new Handler().postDelayed(new DelayedStartRunnable(this), 500);
		// Returning true lets this frame draw.
		return true;
	}
}
