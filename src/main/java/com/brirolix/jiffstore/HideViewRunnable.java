/*
 * Hides a view when run; OfferAdapter posts it so that closed descriptions are hidden after the
 * current getView pass.
 */
package com.brirolix.jiffstore;

import android.view.View;

class HideViewRunnable implements Runnable {
    final View view;
    final OfferAdapter adapter;

    HideViewRunnable(OfferAdapter offerAdapter, View view) {
        this.adapter = offerAdapter;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.GONE);
    }
}
