/*
 * Handles the retry tap: records it with no extra details, then has the failure fragment reload
 * the payment details screen.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class RetryClickListener2 implements View.OnClickListener {
  final PaymentFailureFragment fragment;

  RetryClickListener2(PaymentFailureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    AppHelper.trackButtonTap(this.fragment.getActivity(), "RetryPaymentButton", null);
    this.fragment.retryPayment();
  }
}
