/*
 * Runs the payment screen reached from the seeded delivered order: a push opens the order, Pay
 * opens PaymentActivity, and Pay there starts the gateway's page for a result. That page is built
 * from the started intent, finishes during setup, and its result is handed back, giving the result
 * code and the screen shown afterwards. The tests set the static gatewayAnswer to "paid" or
 * "unpaid" before paying; after each test it goes back to "unpaid". Helpers from OrdersTest do the
 * sign-in, push, store choice and screen following.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brirolix.jiffstore.OrdersTest.SEEDED;
import static com.brirolix.jiffstore.OrdersTest.chooseStore;
import static com.brirolix.jiffstore.OrdersTest.follow;
import static com.brirolix.jiffstore.OrdersTest.placeOrder;
import static com.brirolix.jiffstore.OrdersTest.push;
import static com.brirolix.jiffstore.OrdersTest.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.payu.sdk.ProcessPaymentActivity;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PaymentTest extends ServerTestCase {

    @Before
    public void setUp() {
        chooseStore();
    }

    @After
    public void gatewayAnswersUnpaidAgain() {
        // Static state outlives a test, so a test that set "paid" would otherwise leave it set for
        // the next one.
        com.payu.sdk.e.gatewayAnswer = "unpaid";
    }

    @Test
    public void unpaidAnswerShowsTheFailureScreenAndRetryStartsAFreshTransaction() throws Exception {
        PaymentActivity payment = openPayment();
        // An unpaid answer comes back as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, pay(payment));
        waitFor(() -> text(payment, R.id.message).startsWith("Payment of"));
        // The failure text names the first transaction tried for this order.
        assertTrue(text(payment, R.id.message).contains("Transaction K7Q2M9-1"));
        assertEquals("payment failed", OrdersTest.dialogText(payment)); // BaseActivity's report of request 100

        payment.findViewById(R.id.retry).performClick();
        // Retry rebuilds the payment form; its Pay button is enabled once it is ready again.
        waitFor(() -> payment.findViewById(R.id.pay) != null && payment.findViewById(R.id.pay).isEnabled());
        payment.findViewById(R.id.pay).performClick();
        // The page is only peeked, not started; its intent already carries the fresh transaction
        // parameters.
        Intent page = shadowOf(payment).peekNextStartedActivityForResult().intent;
        // The retry gets the next transaction id, -2 after the failed -1, rather than reusing the
        // old one.
        assertEquals("K7Q2M9-2", ((HashMap<?, ?>) page.getSerializableExtra("params")).get("txnid"));
    }

    @Test
    public void successScreenOnlyWhenTheGatewayPays() throws Exception {
        com.payu.sdk.e.gatewayAnswer = "paid";
        PaymentActivity payment = openPayment();
        assertEquals(Activity.RESULT_OK, pay(payment));
        waitFor(() -> text(payment, R.id.message).startsWith("Paid"));
        // The success screen also sets RESULT_OK as the payment screen's own result.
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    }

    @Test
    public void orderNotYetDeliveredHasNothingToPay() throws Exception {
        StatusActivity status = push(placeOrder(false));
        // A freshly placed guest order is not delivered, so its details show no Pay.
        waitFor(() -> status.getTitle().toString().startsWith("Order #J"));
        assertEquals(View.GONE, status.findViewById(R.id.btnPay).getVisibility());
    }

    /** Signs in, opens the delivered order from its push and taps Pay: the payment screen, loaded. */
    private PaymentActivity openPayment() throws Exception {
        signIn();
        StatusActivity status = push(SEEDED);
        // Pay is shown only once the delivered order's details have loaded.
        waitFor(() -> status.findViewById(R.id.btnPay) != null && status.findViewById(R.id.btnPay).isShown());
        status.findViewById(R.id.btnPay).performClick();
        PaymentActivity payment = follow(status, PaymentActivity.class);
        // The payment form loads its data first, leaving Pay disabled until then.
        waitFor(() -> payment.findViewById(R.id.pay) != null && payment.findViewById(R.id.pay).isEnabled());
        return payment;
    }

    /** Taps Pay, lets the gateway's page run and hands its result back; answers that result. */
    private static int pay(PaymentActivity payment) {
        payment.findViewById(R.id.pay).performClick();
        // The intent is peeked first because follow removes it from the queue, and receiveResult
        // needs the same intent below.
        Intent intent = shadowOf(payment).peekNextStartedActivityForResult().intent;
        ProcessPaymentActivity page = follow(payment, ProcessPaymentActivity.class);
        // The page decides at once and finishes during setup, so its result is already set when
        // read.
        assertTrue(page.isFinishing());
        int result = shadowOf(page).getResultCode();
        shadowOf(payment).receiveResult(intent, result, shadowOf(page).getResultIntent());
        return result;
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view or one that is not a TextView gives an empty string, so the polling
        // callers never meet a null.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
