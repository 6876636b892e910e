package com.payu.sdk;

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
    Intent localIntent = new Intent();
    localIntent.putExtra("result", result);
    bridge.activity.setResult(0, localIntent);
    bridge.activity.finish();
  }
}
