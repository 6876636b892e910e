// Stand-in for the PayU SDK's entry point (ProGuard name e), a payment gateway, so a plain one.
// a(activity, listener).a(amount, params, modes) starts the project's com.payu.sdk.ProcessPaymentActivity
// for result with request code 100 (read by BaseActivity), with the extras
//   "amount" (double), "params" (the HashMap<String,String>: txnid, productinfo, firstname, email,
//   surl, furl, udf1, drop_category), "modes" (String[] of g names, or absent) and
//   "gateway_answer": the gateway's answer to this payment, the value of gatewayAnswer.
// The gateway answers "unpaid": the payment activity must then end it as failed (RESULT_CANCELED).
// Only code among the tests may set gatewayAnswer to "paid"; no main code sets it.
package com.payu.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public final class e {
    /** The merchant's ibibo-codes hash. */
    public static String s;
    /** The payment hash. */
    public static String n;
    /** The VAS hash. */
    public static String t;
    /** The payment-related-details hash. */
    public static String u;

    /** The answer the gateway gives: "unpaid", or "paid" when a test sets it. */
    public static String gatewayAnswer = "unpaid";

    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    /** getInstance; the listener gets no calls from this gateway (the result comes to onActivityResult). */
    public static e a(Activity activity, PaymentEventListener listener) {
        return new e(activity);
    }

    /** startPaymentProcess */
    public void a(double amount, HashMap<String, String> params, g[] modes) {
        Intent intent = new Intent().setClassName(activity, "com.payu.sdk.ProcessPaymentActivity");
        intent.putExtra("amount", amount);
        intent.putExtra("params", params);
        if (modes != null) {
            String[] names = new String[modes.length];
            for (int i = 0; i < modes.length; i++) names[i] = modes[i] == null ? null : modes[i].name();
            intent.putExtra("modes", names);
        }
        intent.putExtra("gateway_answer", gatewayAnswer);
        activity.startActivityForResult(intent, 100);
    }
}
