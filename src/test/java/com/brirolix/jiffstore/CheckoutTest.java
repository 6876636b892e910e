/*
 * Drives checkout end to end under Robolectric against the test server. A checkout can start from
 * the cart, from the assistant home or from a direct start of CheckoutActivity. It then goes
 * through sign-in or guest entry, the delivery step with its address and slot, the review step
 * with coupon and points, and ends with the posted order. The helpers must run in a fixed order:
 * start a checkout, pick a slot, call next to reach the review step, then call confirm to submit,
 * all through the same submit button. Assertions then read the orders the server recorded, the
 * local cart, preferences and order history, and the confirmation screen built from the intent
 * that checkout started.
 */
package com.brirolix.jiffstore;

import static com.brirolix.jiffstore.CartTest.answerAlert;
import static com.brirolix.jiffstore.CartTest.click;
import static com.brirolix.jiffstore.CartTest.item;
import static com.brirolix.jiffstore.CartTest.text;
import static com.brirolix.jiffstore.OrdersTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.util.ShopStore;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class CheckoutTest extends ServerTestCase {
    /**
     * Context of the store chosen before each test; sign-in, cart and preference calls all go
     * through it.
     */
    private Context context;

    @Before
    public void chooseStore() throws Exception {
        // Every test starts with a store already chosen against this server, so cart items and
        // orders belong to that store.
        context = CartTest.openStore(server.getUrl());
    }

    /** Signs in through the server's login endpoint with the app's own request, as LoginActivity does. */
    private void signIn(String path, Bundle body) throws Exception {
        // The token from the reply must be stored before the profile is loaded, since the load is
        // made for that session. The wait makes later steps see a fully loaded signed-in profile
        // rather than a half-loaded one.
        Bundle reply = call(path, "POST", body);
        AppHelper.setAuthToken(context, reply.getString("token"));
        ProfileStore.loadProfile(context, null);
        waitFor(() -> ProfileStore.isProfileLoaded(context));
    }

    /**
     * Signs in through the social login endpoint with a Google provider token. As the tests below
     * show, this account has no verified phone and zero points.
     */
    private void signInWithGoogle() throws Exception {
        Bundle body = new Bundle();
        body.putString("provider", "google_oauth2");
        body.putString("token", "google-standin:neha.rao@example.com");
        signIn("/account/social_login.json", body);
    }

    /**
     * Signs in with email and password nested under a customer object. The tests below show this
     * account has a saved address and enough points to redeem.
     */
    private void signInAsAsha() throws Exception {
        Bundle customer = new Bundle();
        customer.putString("email", "asha@example.com");
        customer.putString("password", "secret123");
        Bundle body = new Bundle();
        body.putBundle("customer", customer);
        signIn("/account/login.json", body);
    }

    /** Signs in as Asha on the sign-in screen that {@code from} started, and hands its result back. */
    private static void signInOnTheScreenStartedBy(Activity from, Class<? extends Activity> screen) throws Exception {
        // The login screen must be built from the exact intent `from` started. Its result code and
        // data are then handed back with that same intent, so `from` runs its result handling as
        // after a real sign-in. Without receiveResult the caller would never learn of the sign-in.
        Intent login = shadowOf(from).getNextStartedActivity();
        Activity loginScreen = Robolectric.buildActivity(screen, login).setup().get();
        type(loginScreen, R.id.txtUsername, "asha@example.com");
        type(loginScreen, R.id.txtPassword, "secret123");
        loginScreen.findViewById(R.id.btnLogin).performClick();
        waitFor(loginScreen::isFinishing);
        shadowOf(from).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
    }

    /**
     * setup takes the activity through create, start and resume, so its first step is on screen
     * when this returns.
     */
    private CheckoutActivity start(Intent intent) {
        return Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
    }

    /** Opens checkout signed out and continues as a guest, up to the delivery step. */
    private CheckoutActivity startAsGuest() throws Exception {
        // A signed-out checkout first asks how to continue. Answering the alert with the guest
        // choice and waiting for the address field shows that the delivery step has replaced the
        // first step.
        CheckoutActivity checkout = start(new Intent(context, CheckoutActivity.class));
        checkout.findViewById(R.id.btnContinue).performClick();
        answerAlert(checkout, checkout.getString(R.string.continue_as_guest));
        waitFor(() -> checkout.findViewById(R.id.txtAddress) != null);
        return checkout;
    }

    /** Opens the slot picker and waits for its slots. */
    private static DeliverySlotFragment openSlots(CheckoutActivity checkout) throws Exception {
        // The picker is a fragment added under the tag "slot". Its slots load asynchronously, so
        // the helper waits both for the fragment and for a non-empty list.
        checkout.findViewById(R.id.btnTime).performClick();
        waitFor(() -> checkout.getSupportFragmentManager().findFragmentByTag("slot") != null);
        DeliverySlotFragment picker = (DeliverySlotFragment) checkout.getSupportFragmentManager().findFragmentByTag("slot");
        waitFor(() -> picker.getView() != null && ((ListView) picker.getView().findViewById(R.id.lvList)).getCount() > 0);
        return picker;
    }

    /** Picks the first offered slot and returns its label. */
    private static String pickSlot(CheckoutActivity checkout) throws Exception {
        DeliverySlotFragment picker = openSlots(checkout);
        ListView slots = picker.getView().findViewById(R.id.lvList);
        // Position 0 is the first offered slot. The time label leaves its placeholder text once
        // the choice is applied, and that label is returned so it can be compared with the
        // confirmation screen.
        slots.performItemClick(slots.getChildAt(0), 0, 0);
        waitFor(() -> !text(checkout.getWindow().getDecorView(), R.id.lblTime).equals(checkout.getString(R.string.delivery_time)));
        return text(checkout.getWindow().getDecorView(), R.id.lblTime);
    }

    private static ReviewStepFragment next(CheckoutActivity checkout) throws Exception {
        // On the delivery step the submit button validates the step and swaps the container to the
        // review step. Since confirm clicks the same button, next must be called first.
        checkout.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> checkout.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReviewStepFragment);
        return (ReviewStepFragment) checkout.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Intent confirm(CheckoutActivity checkout) throws Exception {
        // On the review step the same button places the order; the next started activity is the
        // intent for the confirmation screen.
        checkout.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        return shadowOf(checkout).getNextStartedActivity();
    }

    private JSONObject lastOrder() throws Exception {
        // The server keeps orders in arrival order, so the last is the one just placed. With none
        // recorded, get(-1) throws IndexOutOfBoundsException.
        List<JSONObject> orders = server.getOrders();
        return orders.get(orders.size() - 1);
    }

    private static JSONObject line(JSONObject order, int index) throws Exception {
        JSONObject item = order.getJSONArray("items").getJSONObject(index);
        // Catalogue items arrive wrapped as order_line_item and free-text requests as
        // custom_line_item. This unwraps either, so tests read their fields alike.
        return item.has("order_line_item") ? item.getJSONObject("order_line_item") : item.getJSONObject("custom_line_item");
    }

    @Test
    public void signedInCustomerOrdersFromTheCart() throws Exception {
        // Two lines, three units: 2 × 160 + 43 = 363, the subtotal asserted on the review step and
        // in the order.
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        CartManager.addToCart(context, item("SKU1007", "Nandini Toned Milk", 43f, 1));
        // Placing an order while signed out starts the login screen; after its result, the cart
        // starts checkout with its own intent.
        CartActivity cart = placeOrderFromTheCart();
        signInOnTheScreenStartedBy(cart, LoginActivity.class);
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);

        CheckoutActivity checkout = start(shadowOf(cart).getNextStartedActivity());
        AutoCompleteTextView address = checkout.findViewById(R.id.txtAddress);
        // Focusing the address field and idling the looper lets the account's saved addresses
        // appear as suggestions. Selecting row 0 and completing then fills in the first one.
        address.requestFocus();
        ShadowLooper.idleMainLooper();
        address.setListSelection(0);
        address.performCompletion();
        assertEquals("12, 2nd Cross, HAL 2nd Stage, Indiranagar", address.getText().toString());
        String slot = pickSlot(checkout);
        ReviewStepFragment review = next(checkout);
        // itemCount counts cart lines, not units, so it reads 2 though three units are ordered.
        assertEquals("2", text(review.getView(), R.id.itemCount));
        assertEquals("₹363.00", text(review.getView(), R.id.totalAmount));
        click(review.getView(), "Pay online");
        Intent done = confirm(checkout);

        JSONObject order = lastOrder();
        assertEquals(1, order.getInt("customer_id"));
        assertEquals("SKU1002", line(order, 0).getString("sku_id"));
        assertEquals(2, line(order, 0).getInt("quantity"));
        assertEquals("SKU1007", line(order, 1).getString("sku_id"));
        assertEquals(363.0, order.getDouble("total_line_items_price"), 0);
        // The total exceeds the line items by 393 − 363 = 30, the same amount the guest order adds
        // to its 128.
        assertEquals(393.0, order.getDouble("total_price"), 0);
        assertEquals("online_payment", order.getString("payment_method_code"));
        assertEquals("home_delivery", order.getString("delivery_mode_code"));
        // A placed order empties the cart and records past purchases by SKU. It also saves the
        // order locally under the account email, with the server's order token in its customer
        // field, and schedules the next reminder.
        assertEquals(0, CartManager.getCartSize(context));
        assertNotNull(AppHelper.getSharedClient(context).getPastPurchaseBySku("SKU1002"));
        List<Order> saved = AppHelper.getSharedClient(context).getOrders("asha@example.com", 5);
        assertEquals(order.getString("token"), saved.get(0).customer);
        // 6 × 24 × 3600000 = 518,400,000 ms, which is six days; the stored reminder time must fall
        // after that.
        long inSixDays = System.currentTimeMillis() + 6 * 24 * 3600000L;
        assertTrue(PrefsHelper.getPrefs(context).getLong("next_reminder_time", 0) > inSixDays);

        // The confirmation screen is built from the intent checkout started; it shows the picked
        // slot label and a greeting with the customer's name.
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, done).setup().get();
        assertEquals(slot, text(confirmation.getWindow().getDecorView(), R.id.lblDeliveryTime));
        assertTrue(text(confirmation.getWindow().getDecorView(), R.id.lblMessage).startsWith("Thank you for your order, Asha!"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private CartActivity placeOrderFromTheCart() throws Exception {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The cart syncs with the server when opened; clicking before syncRequest clears would
        // race that request.
        waitFor(() -> cart.syncRequest == null);
        cart.findViewById(R.id.btnPlaceOrder).performClick();
        return cart;
    }

    @Test
    public void anUnverifiedPhoneIsVerifiedBeforeCheckout() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        signInWithGoogle();
        // For an account without a verified phone, placing the order starts the OTP screen instead
        // of checkout.
        CartActivity cart = placeOrderFromTheCart();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent otp = shadowOf(cart).getNextStartedActivity();
        OtpActivity otpScreen = Robolectric.buildActivity(OtpActivity.class, otp).setup().get();
        type(otpScreen, R.id.phone, "9000012345");
        otpScreen.findViewById(R.id.send).performClick();
        // The OTP field appears only after sending, and the code typed is the one the server
        // recorded for that number.
        waitFor(() -> otpScreen.findViewById(R.id.otp) != null && server.getLastOtp("9000012345") != null);
        type(otpScreen, R.id.otp, server.getLastOtp("9000012345"));
        otpScreen.findViewById(R.id.verify).performClick();
        waitFor(otpScreen::isFinishing);

        // Only the result code is handed back; with it the cart marks the phone verified and goes
        // on to checkout.
        shadowOf(cart).receiveResult(otp, shadowOf(otpScreen).getResultCode(), null);

        assertTrue(ProfileStore.isPhoneVerified(context));
        assertEquals(CheckoutActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoreThatStoppedTakingOrdersOffersAnother() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        signInAsAsha();
        // Store 3 on the test server no longer takes orders. Placing the order there shows an
        // alert naming another store, and its change_store answer opens store selection.
        ShopStore.setShopId(context, 3);
        CartActivity cart = placeOrderFromTheCart();

        assertTrue(answerAlert(cart, cart.getString(R.string.change_store)).contains("Corner Provisions"));
        assertEquals(StoreSelectActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAssistantCartLeadsASignedInCustomerToCheckout() throws Exception {
        // one_cart_mode makes the assistant home the entry point; its cart replies arrive over
        // time.
        PrefsHelper.getPrefs(context).edit().putBoolean("one_cart_mode", true).commit();
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        signInAsAsha();
        OneCartActivity home = Robolectric.buildActivity(OneCartActivity.class).setup().get();
        // A one-element array holds the found view, since the lambda cannot assign a local
        // variable.
        View[] reply = new View[1];
        waitFor(() -> {
            // Each poll advances the main looper 100 ms so the assistant's queued replies get
            // posted, then looks for the "Place my order" reply.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return (reply[0] = CartTest.find(home.findViewById(R.id.responses), "Place my order")) != null;
        });

        ((View) reply[0].getParent()).performClick();
        // Clicking the reply's row (its text view's parent) asks for confirmation; answering OK
        // starts checkout.
        answerAlert(home, home.getString(R.string.ok));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(CheckoutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestOrdersWithASpecialRequest() throws Exception {
        CartManager.addToCart(context, item("SKU1004", "Tomato Hybrid", 32f, 4));
        // A Variant with no SKU and only a title is a special request. It is posted as a custom
        // line item and named on the confirmation screen.
        CartManager.addToCart(context, new Variant(0, 0, 0, "Fresh coriander", null, "", null, null, null, 0, 1, null, false));
        // As a guest, the name, address, phone and email must all be typed, since no profile
        // supplies them.
        CheckoutActivity checkout = startAsGuest();
        type(checkout, R.id.txtName, "Meera Iyer");
        type(checkout, R.id.txtAddress, "7, 5th Block, Koramangala");
        type(checkout, R.id.txtPhone, "9000012345");
        type(checkout, R.id.txtEmail, "meera@example.com");
        pickSlot(checkout);
        ReviewStepFragment review = next(checkout);
        // The points bar stays hidden for a guest.
        assertFalse(review.getView().findViewById(R.id.redeemPointsBar).isShown());
        Intent done = confirm(checkout);

        JSONObject order = lastOrder();
        // A guest order has customer_id 0. The tomatoes cost 4 × 32 = 128, the request adds
        // nothing, and 30 more makes 158.
        assertEquals(0, order.getInt("customer_id"));
        assertEquals("SKU1004", line(order, 0).getString("sku_id"));
        assertEquals(4, line(order, 0).getInt("quantity"));
        assertEquals("Fresh coriander", line(order, 1).getString("title"));
        assertEquals(128.0, order.getDouble("total_line_items_price"), 0);
        assertEquals(158.0, order.getDouble("total_price"), 0);
        assertEquals("meera@example.com", order.getString("email"));
        // Guest orders are saved locally under a null account.
        assertEquals(order.getString("token"), AppHelper.getSharedClient(context).getOrders(null, 5).get(0).customer);
        assertEquals(0, CartManager.getCartSize(context));
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, done).setup().get();
        assertTrue(text(confirmation.getWindow().getDecorView(), R.id.lblSpecialMessage).contains("Fresh coriander"));
    }

    @Test
    public void aGuestSignsInWithEmailAtCheckout() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        // Started directly while signed out, checkout offers email sign-in on its first step.
        CheckoutActivity checkout = start(new Intent(context, CheckoutActivity.class));

        checkout.findViewById(R.id.btnEmailLogin).performClick();
        signInOnTheScreenStartedBy(checkout, EmailLoginActivity.class);
        // After the sign-in result arrives, checkout moves on to the address step without the
        // guest prompt.
        waitFor(() -> checkout.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddressFragment);

        ShadowLooper.idleMainLooper();
        // Once signed in, the name field is hidden and the phone is filled from the profile.
        assertFalse(checkout.findViewById(R.id.txtName).isShown());
        assertEquals("9876543210", ((EditText) checkout.findViewById(R.id.txtPhone)).getText().toString());
    }

    @Test
    public void aGuestWhoSignsInFromTheDrawerGoesOnToTheDeliveryStep() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        CheckoutActivity checkout = start(new Intent(context, CheckoutActivity.class));

        // Signing in from the drawer's login row must also land on the address step.
        SettingsTest.tap((ListView) checkout.findViewById(R.id.lvDrawer), R.id.nmLogin);
        signInOnTheScreenStartedBy(checkout, LoginActivity.class);

        ShadowLooper.idleMainLooper();
        assertTrue(checkout.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddressFragment);
    }

    @Test
    public void theTomorrowTabListsTomorrowsSlots() throws Exception {
        // Saves the default zone so finally can restore it, because the rest of the run reads the
        // same JVM-wide default.
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is six in the morning now, so the store still has slots today.
        long minuteOfDay = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) % (24 * 60);
        // Milliseconds since the epoch, taken modulo one day, give the UTC minute of day. An
        // offset of 360 minus that minute, in minutes, puts local time at 06:00. For example, at
        // 14:30 UTC the minute is 870, the offset is −510 minutes, and 14:30 − 8:30 = 06:00.
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.MINUTES.toMillis(6 * 60 - minuteOfDay), "early"));
        try {
            CartManager.addToCart(context, item("SKU1004", "Tomato Hybrid", 32f, 4));
            CheckoutActivity checkout = startAsGuest();
            DeliverySlotFragment picker = openSlots(checkout);
            // The picker opens on today's slots, and the tomorrow tab swaps the visible list to
            // tomorrow's; assertEquals compares the lists with equals.
            assertEquals(picker.todaySlots, picker.visibleSlots);

            picker.getView().findViewById(R.id.btnTomorrow).performClick();

            assertEquals(picker.tomorrowSlots, picker.visibleSlots);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anEmptyAddressKeepsTheDeliveryStep() throws Exception {
        CartManager.addToCart(context, item("SKU1004", "Tomato Hybrid", 32f, 4));
        // No address is typed while name, phone and slot are set, so only the address check can
        // fail.
        CheckoutActivity checkout = startAsGuest();
        type(checkout, R.id.txtName, "Meera Iyer");
        type(checkout, R.id.txtPhone, "9000012345");
        pickSlot(checkout);

        checkout.findViewById(R.id.btnSubmit).performClick();

        // The address field shows the field_required error, and the container still holds the
        // address step.
        assertEquals(checkout.getString(R.string.field_required), ((EditText) checkout.findViewById(R.id.txtAddress)).getError());
        assertTrue(checkout.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddressFragment);
    }

    @Test
    public void belowTheMinimumOrderTheStoreRefusesIt() throws Exception {
        // A single line at 48 is below the store's minimum of 100. The review step is still
        // reached, so the refusal comes only at confirm.
        CartManager.addToCart(context, item("SKU1001", "Banana Robusta", 48f, 1));
        signInAsAsha();
        CheckoutActivity checkout = start(new Intent(context, CheckoutActivity.class));
        type(checkout, R.id.txtAddress, "12, 2nd Cross, HAL 2nd Stage, Indiranagar");
        pickSlot(checkout);
        next(checkout);
        // Counting orders first shows that the refused submit posts none, and the cart keeps its
        // one line.
        int before = server.getOrders().size();

        checkout.findViewById(R.id.btnSubmit).performClick();

        assertTrue(answerAlert(checkout, null).contains("The minimum order at Green Leaf Market is Rs 100."));
        assertEquals(before, server.getOrders().size());
        assertEquals(1, CartManager.getCartSize(context));
    }

    @Test
    public void couponAndPointsLowerWhatTheCustomerPays() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        signInAsAsha();
        CheckoutActivity checkout = start(new Intent(context, CheckoutActivity.class));
        type(checkout, R.id.txtAddress, "12, 2nd Cross, HAL 2nd Stage, Indiranagar");
        pickSlot(checkout);
        // Subtotal is 2 × 160 = 320.
        ReviewStepFragment review = next(checkout);

        review.getView().findViewById(R.id.addCoupon).performClick();
        Intent couponIntent = shadowOf(checkout).getNextStartedActivity();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, couponIntent).setup().get();
        ListView eligible = coupons.findViewById(R.id.coupons);
        waitFor(() -> eligible.getCount() > 0);
        // Laying the list out at a fixed size makes its rows exist as children for getChildAt and
        // performItemClick.
        eligible.layout(0, 0, 480, 2000);
        assertEquals("FRUIT10", text(eligible.getChildAt(0), R.id.title));
        eligible.performItemClick(eligible.getChildAt(0), 0, 0);
        waitFor(coupons::isFinishing);
        // The coupon screen returns the chosen code as its result; handing it to checkout updates
        // the review step's coupon line.
        shadowOf(checkout).receiveResult(couponIntent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("You save Rs 32 with FRUIT10.", text(review.getView(), R.id.couponInfo));

        ((CheckBox) review.getView().findViewById(R.id.redeemPoints)).setChecked(true);
        // Points apply once the redeem message shows: 320 − 32 discount − 120 points + 30 = 198,
        // the total asserted below.
        waitFor(() -> review.getView().findViewById(R.id.redeemMessage).isShown());
        confirm(checkout);

        JSONObject order = lastOrder();
        assertEquals("FRUIT10", order.getString("coupon_code"));
        assertEquals(32.0, order.getDouble("discount"), 0);
        assertEquals(120, order.getInt("points_spent"));
        assertEquals(198.0, order.getDouble("total_price"), 0);
    }

    @Test
    public void anInvalidCouponIsRefused() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        signInAsAsha();
        // Opened without extras, the coupon screen takes a typed code; a refused code leaves the
        // screen open.
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        type(coupons, R.id.couponCode, "NOPE");

        coupons.findViewById(R.id.applyCoupon).performClick();

        assertTrue(answerAlert(coupons, null).contains("Coupon code NOPE is not valid."));
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void aStoredCodeThatFailsListsEachEligibleCouponOnce() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        signInAsAsha();
        // Given a stored code in the "data" extra, the screen tries it at once, shows an alert
        // when it fails, and lists the eligible coupons.
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class,
                new Intent(context, CouponActivity.class).putExtra("data", "NOPE")).setup().get();
        answerAlert(coupons, null);
        waitFor(() -> !coupons.progressView.isShown());
        ListView eligible = coupons.findViewById(R.id.coupons);
        int listed = eligible.getCount();

        // Failing the same code again reloads the list; its count must stay the same, so entries
        // are not appended twice.
        type(coupons, R.id.couponCode, "NOPE");
        coupons.findViewById(R.id.applyCoupon).performClick();
        answerAlert(coupons, null);
        waitFor(() -> !coupons.progressView.isShown());

        assertTrue(listed > 0);
        assertEquals(listed, eligible.getCount());
    }

    @Test
    public void pointsAboveTheBalanceAreRefused() throws Exception {
        CartManager.addToCart(context, item("SKU1002", "Apple Shimla", 160f, 2));
        signInWithGoogle();
        CheckoutActivity checkout = start(new Intent(context, CheckoutActivity.class));
        type(checkout, R.id.txtAddress, "7, 5th Block, Koramangala");
        type(checkout, R.id.txtPhone, "9000012345");
        pickSlot(checkout);
        ReviewStepFragment review = next(checkout);
        CheckBox redeem = review.getView().findViewById(R.id.redeemPoints);
        // The info link explains the 50-point minimum; this account has no points.
        review.getView().findViewById(R.id.redeemInfo).performClick(); // "What's this?"
        assertTrue(answerAlert(checkout, "OK").contains("You need at least 50 points to redeem them."));

        // Checking the box with too few points shows an alert stating the balance and unchecks the
        // box.
        redeem.setChecked(true);

        assertTrue(answerAlert(checkout, null).contains("you have 0."));
        assertFalse(redeem.isChecked());
    }
}
