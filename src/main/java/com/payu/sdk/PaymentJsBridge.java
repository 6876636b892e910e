/*
 * Receives success and failure calls from page script and posts each one to the UI thread as a
 * task that finishes the activity. The no-argument forms pass an empty string as the result.
 */
package com.payu.sdk;

import android.webkit.JavascriptInterface;

// Exposed to the payment page's JavaScript to report the result.
class PaymentJsBridge
{
  final ProcessPaymentActivity activity;

  PaymentJsBridge(ProcessPaymentActivity activity)
  {
    this.activity = activity;
  }

  @JavascriptInterface
  public void onSuccess()
  {
    onSuccess("");
  }

  @JavascriptInterface
  public void onSuccess(String result)
  {
    // JavascriptInterface methods are not called on the UI thread, so the activity work is posted
    // there.
    activity.runOnUiThread(new SuccessResultTask(this, result));
  }

  @JavascriptInterface
  public void onFailure()
  {
    onFailure("");
  }

  @JavascriptInterface
  public void onFailure(String result)
  {
    activity.runOnUiThread(new FailureResultTask(this, result));
  }
}
