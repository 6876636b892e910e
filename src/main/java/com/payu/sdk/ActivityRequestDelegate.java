/*
 * Passes the UI controller to the base request delegate and keeps the payment activity it serves.
 */
package com.payu.sdk;

class ActivityRequestDelegate  extends com.payu.ui.RequestDelegate {

    final ProcessPaymentActivity activity;

    ActivityRequestDelegate(ProcessPaymentActivity activity, com.payu.ui.UiController uicontroller) {
        super(uicontroller);
        this.activity = activity;
    }
}
