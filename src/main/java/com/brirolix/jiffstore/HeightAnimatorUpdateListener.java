/*
 * Applies each animated integer as the view's layout height, which drives the expand and collapse
 * animations built in OfferAdapter.
 */
package com.brirolix.jiffstore;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View v;
    final OfferAdapter adapter;

    HeightAnimatorUpdateListener(OfferAdapter offerAdapter, View view) {
        this.adapter = offerAdapter;
        this.v = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = this.v.getLayoutParams();
        params.height = ((Integer) animation.getAnimatedValue()).intValue();
        // Reassigning the params requests a new layout; changing params.height alone would not lay
        // the view out at the new height.
        this.v.setLayoutParams(params);
    }
}
