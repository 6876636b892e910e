/*
 * Sets a view's height from a running animation, writing each frame's value into the view's layout
 * params.
 */
package com.brirolix.jiffstore;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CategoryActivity activity;
    final View view;

    HeightAnimUpdateListener(CategoryActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does, or this cast
        // fails. The setLayoutParams call below triggers the relayout.
        int animValue = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = animValue;
        view.setLayoutParams(params);
    }
}
