/*
 * WebChromeClient bound to the payment activity that keeps the base class's default behaviour.
 */
package com.payu.sdk;

import android.webkit.WebChromeClient;

class PaymentChromeClient
  extends WebChromeClient
{
  final ProcessPaymentActivity activity;

  PaymentChromeClient(ProcessPaymentActivity activity)
  {
    this.activity = activity;
  }
}
