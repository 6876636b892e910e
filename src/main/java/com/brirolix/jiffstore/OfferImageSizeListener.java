/*
 * Sizes an offer banner once, from its current width, just before its first draw.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.view.ViewTreeObserver;

class OfferImageSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final OfferAdapter adapter;

    OfferImageSizeListener(OfferAdapter offerAdapter, View view) {
        this.adapter = offerAdapter;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first keeps this a one-time adjustment for each listener.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.view.measure(0, 0);
        // Height follows the width at a fixed banner aspect ratio
        this.view.getLayoutParams().height = (int) (((float) this.view.getWidth()) / 2.8125f);
        this.view.requestLayout();
        return true;
    }
}
