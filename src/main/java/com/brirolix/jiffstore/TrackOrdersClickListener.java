/*
 * Handles taps on the track-orders button by recording the tap and opening the status screen; a
 * click from a view with any other id does nothing.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class TrackOrdersClickListener implements View.OnClickListener {
  final PaymentSuccessFragment fragment;

  TrackOrdersClickListener(PaymentSuccessFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      default:
        break;
      case R.id.trackOrders:
        AppHelper.trackButtonTap(this.fragment.getActivity(), "TrackOrderButton", null);
        this.fragment.openStatusScreen();
        break;
    }
  }
}
