/*
 * Sets the animated view to GONE once its collapse animation ends, so a view shrunk to zero height
 * also stops taking part in layout.
 */
package com.brirolix.jiffstore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final View description;
    final OfferAdapter adapter;

    HideAnimatorListener(OfferAdapter offerAdapter, View view) {
        this.adapter = offerAdapter;
        this.description = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.description.setVisibility(View.GONE);
    }
}
