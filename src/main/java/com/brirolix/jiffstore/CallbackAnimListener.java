/*
 * Runs an optional Callback when an animation ends and ignores every other animation event. The
 * activity reference is stored but never read here.
 */
package com.brirolix.jiffstore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CallbackAnimListener extends AnimatorListenerAdapter {
    final Callback callback;
    final CategoryActivity activity;

    CallbackAnimListener(CategoryActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
