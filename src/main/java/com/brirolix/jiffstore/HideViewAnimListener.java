/*
 * When its animation ends, makes the view INVISIBLE so it still takes up its layout space, then
 * runs the callback if one was given.
 */
package com.brirolix.jiffstore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewAnimListener extends AnimatorListenerAdapter {
    final View view;
    final Callback callback;
    final CategoryActivity activity;

    HideViewAnimListener(CategoryActivity activity, View view, Callback callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
