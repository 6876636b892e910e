/*
 * Callback the host activity implements to receive a successful transaction result.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

public interface PaymentDetailsListener {
  public void onTransactionResult(Bundle result);
}
