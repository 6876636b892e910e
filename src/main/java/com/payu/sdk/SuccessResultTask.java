/*
 * Runnable posted by the JavaScript bridge that returns RESULT_OK with the result string under
 * "result", then finishes the activity.
 */
package com.payu.sdk;

import android.app.Activity;
import android.content.Intent;

class SuccessResultTask
  implements Runnable
{
  final PaymentJsBridge bridge;
  final String result;

  SuccessResultTask(PaymentJsBridge bridge, String result)
  {
    this.bridge = bridge;
    this.result = result;
  }

  @Override
  public void run()
  {
    Intent data = new Intent();
    data.putExtra("result", result);
    bridge.activity.setResult(Activity.RESULT_OK, data);
    // Calling finish after setResult is what delivers that intent to the caller.
    bridge.activity.finish();
  }
}
