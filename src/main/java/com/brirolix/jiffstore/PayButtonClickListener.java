/*
 * Handles a tap on the pay button: records the tap together with the fragment's current
 * transaction id, then hands control back to that fragment to start the payment.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class PayButtonClickListener implements View.OnClickListener {
  final PaymentDetailsFragment fragment;

  PayButtonClickListener(PaymentDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Map<String, String> details = new HashMap<String, String>();
    details.put("Transaction", this.fragment.txnId);
    AppHelper.trackButtonTap(this.fragment.getActivity(), "StartPaymentButton", details);
    this.fragment.startPayment();
  }
}
