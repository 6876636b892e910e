/*
 * Smoothly scrolls the list so the stored position plus one sits at the top, using the list's
 * default scroll duration.
 */
package com.brirolix.jiffstore;

import android.widget.ListView;

class OfferScrollRunnable implements Runnable {
    final int position;
    final ListView list;
    final OfferAdapter adapter;

    OfferScrollRunnable(OfferAdapter offerAdapter, ListView listView, int position) {
        this.adapter = offerAdapter;
        this.list = listView;
        this.position = position;
    }

    @Override
    public void run() {
        this.list.smoothScrollToPositionFromTop(this.position + 1, 0);
    }
}
