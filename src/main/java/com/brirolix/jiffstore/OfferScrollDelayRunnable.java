/*
 * Smoothly scrolls the list to the clicked offer's index plus one over 300 ms, the same length as
 * the expand animation.
 */
package com.brirolix.jiffstore;

class OfferScrollDelayRunnable implements Runnable {
    final OfferClickListener clickListener;

    OfferScrollDelayRunnable(OfferClickListener offerClickListener) {
        this.clickListener = offerClickListener;
    }

    @Override
    public void run() {
        this.clickListener.list.smoothScrollToPositionFromTop(this.clickListener.offerId.intValue() + 1, 0, 300);
    }
}
