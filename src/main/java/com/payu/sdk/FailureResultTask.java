/*
 * Runnable posted by the JavaScript bridge that ends the payment activity with RESULT_CANCELED and
 * the page's result string under the key "result".
 */
package com.payu.sdk;

import android.app.Activity;
import android.content.Intent;

class FailureResultTask
  implements Runnable
{
  final PaymentJsBridge bridge;
  final String result;

  FailureResultTask(PaymentJsBridge bridge, String result)
  {
    this.bridge = bridge;
    this.result = result;
  }

  @Override
  public void run()
  {
    Intent data = new Intent();
    data.putExtra("result", result);
    // The result is set before finish so the finishing activity delivers this intent to its
    // caller.
    bridge.activity.setResult(Activity.RESULT_CANCELED, data);
    bridge.activity.finish();
  }
}
