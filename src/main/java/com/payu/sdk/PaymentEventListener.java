package com.payu.sdk;

public interface PaymentEventListener {

    /**
     * Called when a payment mode is selected.
     * Payment mode is passed to indicate the payment option selected.
     */
    public void onPaymentModeSelected(g mode);

    /**
     * Payment status is passed when a payment transaction has finished.
     */
    public void onPaymentStatus(String result);

}
