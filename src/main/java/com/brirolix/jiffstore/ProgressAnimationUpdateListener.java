/*
 * Turns each animated float into a slide offset on the activity's drawer toggle, so the toggle
 * icon follows the animation without a drawer drag.
 */
package com.brirolix.jiffstore;

import android.animation.ValueAnimator;

class ProgressAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final OneCartActivity activity;

    ProgressAnimationUpdateListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires a float animator, since the animated value is cast to Float.
        float alpha = (Float) animation.getAnimatedValue();
        this.activity.getDrawerToggle().onDrawerSlide(this.activity.drawer, alpha);
    }
}
