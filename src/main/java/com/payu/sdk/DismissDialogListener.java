/*
 * Dialog click handler whose only action is dismissing the dialog, whichever button was pressed;
 * the activity it holds is not used.
 */
package com.payu.sdk;

import android.content.DialogInterface;

class DismissDialogListener
  implements DialogInterface.OnClickListener
{
    final ProcessPaymentActivity activity;

    DismissDialogListener(ProcessPaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
    }
}
