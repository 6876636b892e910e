/*
 * Scrolls the address form's scroll view fully down, then passes the given view to the fragment's
 * scrollToError.
 */
package com.brirolix.jiffstore;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final AddressFragment host;
    final View view;

    ScrollToBottomRunnable(AddressFragment addressFragment, View view) {
        super();
        this.host = addressFragment;
        this.view = view;
    }

    @Override
    public void run() {
        host.scrollView.fullScroll(View.FOCUS_DOWN);
        host.scrollToError(view);
    }
}
