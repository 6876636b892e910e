/*
 * Feeds each animated value into the drawer toggle as a slide offset, so the toggle icon follows
 * the animation rather than a drawer drag.
 */
package com.brirolix.jiffstore;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final OneCartActivity activity;

    AlphaUpdateListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce floats; any other value type fails this cast.
        float alpha = (Float) animation.getAnimatedValue();
        this.activity.getDrawerToggle().onDrawerSlide(this.activity.drawer, alpha);
    }
}
