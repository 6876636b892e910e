package com.payu.sdk;

public class ProcessPaymentActivity extends android.app.Activity {
}
