/*
 * Loads the variant's image URL into the details activity's thumbnail through that activity's
 * image loader, after the transition delay.
 */
package com.brirolix.jiffstore;

class TransitionStartRunnable implements Runnable {

	final SharedElementPreDrawListener listener;

	TransitionStartRunnable(SharedElementPreDrawListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.thumbnailView.setImageUrl(
				listener.activity.variant.imageUrl,
				listener.activity.imageLoader);
	}

}
