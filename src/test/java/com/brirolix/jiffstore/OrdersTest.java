/*
 * Covers the order list, order details, cancelling and order pushes against the test server from
 * ServerTestCase, and holds static helpers that PaymentTest imports. Every test begins with
 * shop_id 1 in preferences. Orders are placed through ApiCall rather than through checkout: call
 * turns ApiCall's callback into a blocking call, placeOrder posts the checkout body through it,
 * and guest orders are saved on the device so the list shows them. Screens are reached as the
 * system would start them: follow takes the next started intent and builds that activity, push
 * builds StatusActivity from an order push. Waiting helpers (orders, open, reasons, dialogText)
 * read what the list and dialogs show once loading is done.
 */
package com.brirolix.jiffstore;

import static com.brirolix.jiffstore.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.brirolix.jiffstore.model.DeliverySlot;
import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends ServerTestCase {
    static final String SEEDED = "5f2c9a0d7e314b68"; // asha@example.com's delivered order in data.json

    @Before
    public void setUp() {
        // The helpers place orders at shop 1, so the chosen store has to match.
        chooseStore();
    }

    /** A device on which Green Leaf Market was chosen. */
    static void chooseStore() {
        // Preferences are written straight to the Robolectric application rather than through the
        // store picker.
        Context context = RuntimeEnvironment.getApplication();
        // What choosing Green Leaf Market leaves behind.
        PrefsHelper.getPrefs(context).edit().putInt("shop_id", 1).commit();
    }

    @Test
    public void signedInListIsPagedAndReachedFromTheDrawer() throws Exception {
        signIn();
        // With the seeded delivered order, this account then has eleven orders, one more than the
        // first page holds.
        for (int i = 0; i < 10; i++) placeOrder(true);
        OfferActivity offers = Robolectric.buildActivity(OfferActivity.class).setup().get();
        ListView drawer = offers.findViewById(R.id.lvDrawer);
        tap(drawer, R.id.nmTrack);
        StatusActivity status = follow(offers, StatusActivity.class);

        ListView list = status.findViewById(R.id.lvList);
        // The first page shows ten orders: the ten just placed.
        waitFor(() -> orders(list) == 10);
        // Moving the selection near the end is what makes the list fetch its second page; 11 is
        // the ten new orders plus the seeded one.
        list.setSelection(list.getCount() - 2); // scrolled to the last order: the second page
        waitFor(() -> orders(list) == 11);
        String seeded = open(status, list); // the oldest: the delivered one
        waitFor(() -> ("Order " + seeded).equals(status.getTitle().toString()));
        // Only the delivered order shows Pay, so a visible Pay button confirms the seeded order is
        // the one open.
        waitFor(() -> status.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void guestOrderIsListedOpenedFromTheConfirmationAndCancelled() throws Exception {
        // As a guest, the order only shows in the list because placeOrder saved it on the device.
        placeOrder(false);
        // The confirmation screen is started with a slot in its "time" extra; its Track button
        // leads to the order list.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmationActivity.class)
                .putExtra("time", new DeliverySlot(1, "9:00 AM - 10:00 AM", null, "Tomorrow"));
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, confirm).setup().get();
        confirmation.findViewById(R.id.btnTrack).performClick();
        StatusActivity status = follow(confirmation, StatusActivity.class);

        ListView list = status.findViewById(R.id.lvList);
        // Exactly one order: the guest order just stored; nothing is signed in.
        waitFor(() -> orders(list) == 1);
        open(status, list);
        // The Cancel menu item appears once the details of a cancellable order have loaded.
        waitFor(() -> shadowOf(status).getOptionsMenu().findItem(R.id.mnuCancel).isVisible());

        shadowOf(status).clickMenuItem(R.id.mnuCancel);
        RadioGroup reasons = reasons(status);
        // Child 1 is the second reason; its text is the one checked on the reloaded details below.
        reasons.check(reasons.getChildAt(1).getId());
        status.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Your order has been cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        // Back on the details, reloaded.
        waitFor(() -> status.findViewById(R.id.lblCancelReason) != null && ((TextView) status.findViewById(
                R.id.lblCancelReason)).getText().toString().contains("The delivery slot is too late"));
        // A cancelled order no longer offers Cancel.
        assertFalse(shadowOf(status).getOptionsMenu().findItem(R.id.mnuCancel).isVisible());
    }

    @Test
    public void cancelThatTheServerRefusesKeepsTheScreen() throws Exception {
        StatusActivity status = push(placeOrder(false));
        waitFor(() -> shadowOf(status).getOptionsMenu().findItem(R.id.mnuCancel).isVisible());
        shadowOf(status).clickMenuItem(R.id.mnuCancel);
        RadioGroup reasons = reasons(status);
        reasons.check(reasons.getChildAt(3).getId()); // "Other", left blank
        status.findViewById(R.id.btnSubmit).performClick();

        // The server refuses a blank "Other" reason and its message comes up in an alert.
        waitFor(() -> dialogText(status).contains("Please tell us why you are cancelling."));
        // After the refusal the form is still on screen, so the customer can pick again.
        assertTrue(status.findViewById(R.id.btnSubmit).isShown());
    }

    @Test
    public void aCustomersOrderIsCancelledUntilItIsDelivered() throws Exception {
        signIn();
        Bundle reason = new Bundle();
        reason.putString("reason", "Ordered by mistake"); // as OrderCancelFragment sends it
        // 2 is the status these tests see for accepted calls; a fresh order can still be
        // cancelled.
        assertEquals(2, call("/account/orders/" + placeOrder(true) + "/cancel_order.json", "POST", reason).getInt("_status"));
        Bundle refused = call("/account/orders/" + SEEDED + "/cancel_order.json", "POST", reason);
        // The delivered seeded order is refused: status 4 with HTTP 422.
        assertEquals(4, refused.getInt("_status"));
        assertEquals(422, refused.getInt("_response_status"));
    }

    @Test
    public void orderPushOpensThatOrder() throws Exception {
        String first = placeOrder(false);
        String token = placeOrder(false);
        // The order's name sits at details.order.name in the guest order reply; the title shows it
        // after "Order ".
        String name = call("/guest_orders/" + token + ".json", "GET", null).getBundle("details").getBundle("order").getString("name");
        StatusActivity status = push(token);
        waitFor(() -> ("Order " + name).equals(status.getTitle().toString()));
        // A second push, while that order is shown, opens the other order over it.
        String firstName = call("/guest_orders/" + first + ".json", "GET", null).getBundle("details").getBundle("order").getString("name");
        // Calling onNewIntent on the open screen stands in for a push arriving while it is in
        // front.
        status.onNewIntent(pushIntent(first));
        waitFor(() -> ("Order " + firstName).equals(status.getTitle().toString()));
    }

    // ---- helpers, shared with PaymentTest

    /** Opens StatusActivity the way PushActivity passes an order push on. */
    static StatusActivity push(String token) throws Exception {
        // setup() runs create, start and resume, so the screen is already loading the order on
        // return.
        return Robolectric.buildActivity(StatusActivity.class, pushIntent(token)).setup().get();
    }

    static Intent pushIntent(String token) {
        // The token is spliced into the JSON unescaped, so it must hold no quote or backslash.
        return new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class)
                .putExtra("com.parse.Data", "{\"type\":\"order\",\"alert\":\"Your order is on its way\",\"token\":\"" + token + "\"}");
    }

    /** Signs in as asha@example.com on the e-mail sign-in screen. */
    static void signIn() throws Exception {
        // Signs in through the e-mail screen, so the session and profile end up where the app's
        // own sign-in leaves them.
        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUsername)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("secret123");
        login.findViewById(R.id.btnLogin).performClick();
        Context context = RuntimeEnvironment.getApplication();
        // The click only starts sign-in; the profile being loaded is the sign that it finished.
        waitFor(() -> ProfileStore.isProfileLoaded(context));
    }

    /**
     * Places an order for one apple at Green Leaf Market through the order endpoint, with the body
     * that checkout posts; a guest's order is kept on the device as checkout keeps it.
     */
    static String placeOrder(boolean signedIn) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The order needs a real delivery time, so the store's delivery slots are fetched first.
        Bundle slots = call("/shops/1/cart/delivery_slots.json", "GET", null);
        Bundle item = new Bundle();
        item.putString("sku_id", "SKU1002");
        item.putInt("quantity", 1);
        Bundle address = new Bundle();
        address.putString("name", "Meera");
        address.putString("address1", "4, 1st Main, Indiranagar");
        Bundle order = new Bundle();
        order.putString("phone", "9876500000");
        order.putString("delivery_request_time",
                slots.<Bundle>getParcelableArrayList("tomorrow").get(0).getString("delivery_time"));
        order.putString("payment_method_code", "online_payment");
        order.putString("delivery_mode_code", "home_delivery");
        order.putBundle("shipping_address_attributes", address);
        Bundle body = new Bundle();
        body.putParcelableArrayList("variant_line_items", new ArrayList<>(java.util.Collections.singletonList(item)));
        body.putBundle("order", order);
        // Signed-in customers and guests post to different order endpoints with the same body.
        Bundle reply = call(signedIn ? "/shops/1/order/create_custom_order.json" : "/shops/1/order/custom_order.json", "POST", body);
        // Any reply other than status 2 fails the calling test at once.
        assertEquals(2, reply.getInt("_status"));
        String token = reply.getString("token");
        if (!signedIn)
            AppHelper.getSharedClient(context).saveOrder(new Order(reply.getString("url"), null, new Date(), token), 1);
        return token;
    }

    static Bundle call(String path, String method, Bundle body) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the callback lambda hand its result out, since a captured local
        // must be effectively final.
        Bundle[] reply = new Bundle[1];
        ApiCall call = new ApiCall(context);
        call.setEndpoint(AppHelper.getFullUrl(context, path), method);
        call.setResponseParser(new JsonToBundleParser());
        call.setCallback(result -> reply[0] = result);
        // The request runs asynchronously; execute returns before the callback.
        call.execute(body);
        // Polls until the callback has stored a reply; a reply that never comes leaves the wait to
        // run out.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early, with both class names, when the source started some other screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static int orders(ListView list) {
        int count = 0;
        // Counts only rows that hold an Order, so spacer, header or footer rows are left out; ten
        // orders plus a loading row give 10.
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i) instanceof Order) count++;
        return count;
    }

    /** Taps the last listed order and answers its name. */
    static String open(StatusActivity status, ListView list) throws Exception {
        // Scans from the bottom, so the last listed order is the one opened; in a list sorted
        // newest first that is the oldest.
        for (int i = list.getCount() - 1; i >= 0; i--) {
            if (list.getItemAtPosition(i) instanceof Order) {
                // A null view is enough for the list's click listener here; the position and id
                // pick the order.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                // Pay's view existing means the details screen has replaced the list.
                waitFor(() -> status.findViewById(R.id.btnPay) != null);
                return ((Order) list.getItemAtPosition(i)).name;
            }
        }
        // Reached only when no row holds an Order.
        throw new AssertionError("no order listed");
    }

    /** The cancel screen's reasons, once loaded: the store's three and "Other". */
    static RadioGroup reasons(StatusActivity status) throws Exception {
        // The group is created before its reasons arrive, so both its presence and its four
        // children are waited for.
        waitFor(() -> status.findViewById(R.id.radioGroup) != null
                && ((RadioGroup) status.findViewById(R.id.radioGroup)).getChildCount() == 4);
        return status.findViewById(R.id.radioGroup);
    }

    /** The message of the alert that the activity shows, or "". */
    static String dialogText(android.support.v4.app.FragmentActivity activity) {
        // Returns the message of the first alert fragment that has a view, or an empty string,
        // never null, so callers can call contains on it while polling.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof AlertDialogFragment && f.getView() != null)
                return ((TextView) f.getView().findViewById(R.id.lblMessage)).getText().toString();
        return "";
    }
}
