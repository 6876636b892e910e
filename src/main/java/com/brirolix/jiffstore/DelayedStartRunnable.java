/*
 * Loads the variant's image URL into the preview thumbnail with the activity's imageLoader;
 * PreDrawListener posts it with a delay.
 */
package com.brirolix.jiffstore;

class DelayedStartRunnable implements Runnable {
	final PreDrawListener parent;

	DelayedStartRunnable(PreDrawListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.thumbnailView.setImageUrl(parent.activity.variant.imageUrl,
				parent.activity.imageLoader);
	}
}
