/*
 * Dialog click handler for confirming a back press on the payment activity; the flag is set before
 * onBackPressed runs, so that call already sees it true.
 */
package com.payu.sdk;

import android.content.DialogInterface;

class BackConfirmListener
  implements DialogInterface.OnClickListener
{
  final ProcessPaymentActivity activity;

  BackConfirmListener(ProcessPaymentActivity activity)
  {
    this.activity = activity;
  }

  // Marks the back press as confirmed, then repeats it.
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.backPressConfirmed = true;
    dialog.dismiss();
    activity.onBackPressed();
  }
}
