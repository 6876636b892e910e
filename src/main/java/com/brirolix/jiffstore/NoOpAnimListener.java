/*
 * Its end handler does nothing, for animators that need no follow-up step.
 */
package com.brirolix.jiffstore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NoOpAnimListener extends AnimatorListenerAdapter {
    final CategoryActivity activity;

    NoOpAnimListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
