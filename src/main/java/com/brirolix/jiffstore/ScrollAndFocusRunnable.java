/*
 * Scrolls the owner fragment's scroll view to its top, then moves input focus to the given target
 * view.
 */
package com.brirolix.jiffstore;

import android.view.View;

class ScrollAndFocusRunnable implements Runnable {
  final AddressFragment owner;
  final View target;

  ScrollAndFocusRunnable(AddressFragment owner, View target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void run() {
    this.owner.scrollView.fullScroll(View.FOCUS_UP);
    this.target.requestFocus();
  }
}
