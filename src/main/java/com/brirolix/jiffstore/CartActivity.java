/*
 * Shows the shopping cart: items come from CartManager, header views show the shop's delivery
 * charge and minimum order, and the total bar and minimum-order styling update as the cart
 * changes. On creation the activity sends the SKU codes of all cart items to the server to get
 * current variant data, showing the loading view while the request runs. Placing an order may
 * first send the user to login, then loads the profile. The checkout handler checks the shop's
 * publish status and phone verification before opening CheckoutActivity. The loading dialog, the
 * pending sync request and the no-connection fields are shared across these steps and with the
 * listener objects built with this activity.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Dimension;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.network.ResultCallback;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.parse.VariantsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartActivity extends BaseActivity {

    /**
     * Backing list of the adapter: items from getCartItems(this, false), then, only when there are
     * any, a Variant(-1) marker followed by items from getCartItems(this, true). It is rebuilt in
     * place so the adapter keeps the same list object.
     */
    private final List<Variant> variants = new ArrayList<>();
    /**
     * Which text the empty view holds: applyErrorState sets 1 with the retry text, and refreshCart
     * sets 2 with the start-shopping text when the cart is empty.
     */
    int emptyViewState = 2;
    /**
     * String resource that applyErrorState shows when noConnection is set; it is 0 until something
     * assigns it.
     */
    int errorTextId = 0;
    private View deliveryHeaderView;
    private View infoHeaderView;
    private TextView deliveryChargeText;
    private TextView minOrderText;
    /**
     * Width of the shop's first charge slab. It stays 0 when the shop has none, so any total of 0
     * or more passes the check in refreshCart.
     */
    private float minOrderAmount;
    private TextView totalNoteText;
    private TextView tipText;
    private TextView priceText;
    private Button placeOrderButton;
    private TextView emptyText;
    private Button emptyButton;
    private CartAdapter cartAdapter;
    private ListView cartList;

    View emptyView;
    View loadingView;
    private View totalView;
    /**
     * Set from ShopStore.hasPrice; when true it switches the info header message and the label
     * beside the total.
     */
    private boolean exactPriceStore;
    private ProgressDialogFragment loadingDialog;

    boolean noConnection;
    boolean pendingRefresh;

    private final CartDataListener cartChangeListener2 = new CartStateListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new CartItemClickListener(this);

    // Static entry points to the private result handlers.
    static void deliverSyncError(CartActivity activity, int status, Bundle inBundle) {
        activity.handleSyncError(status, inBundle);
    }

    static void deliverEmailResult(CartActivity activity, Bundle inBundle) {
        activity.handleEmailError(inBundle);
    }

    static void deliverCheckoutResult(CartActivity activity, int status) {
        activity.handleCheckoutError(status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.trackScreenView(this, "CartScreen");
        setContentView(R.layout.activity_cart);
        setListType("Cart");

        totalNoteText = (TextView) findViewById(R.id.txtvCartTotalNote);
        cartList = (ListView) findViewById(R.id.lstvCart);
        tipText = (TextView) findViewById(R.id.tip);
        priceText = (TextView) findViewById(R.id.txtvPrice);
        placeOrderButton = (Button) findViewById(R.id.btnPlaceOrder);
        emptyText = (TextView) findViewById(R.id.txtvEmpty);
        emptyButton = (Button) findViewById(R.id.btnEmpty);
        loadingView = findViewById(R.id.flyt_loadingView);
        emptyView = findViewById(android.R.id.empty);
        totalView = findViewById(R.id.llytTotal);
        // Headers are inflated with the list as parent but not attached, so their layout params
        // apply. They are added before setAdapter, which older ListView versions require.
        deliveryHeaderView = getLayoutInflater().inflate(R.layout.list_header_cart, cartList, false);
        infoHeaderView = getLayoutInflater().inflate(R.layout.list_header_info_cart, cartList, false);

        deliveryChargeText = (TextView) deliveryHeaderView.findViewById(R.id.txtvDeliveryCharge);
        minOrderText = (TextView) deliveryHeaderView.findViewById(R.id.txtvMinOrderAmt);

        exactPriceStore = ShopStore.hasPrice(this);
        if (exactPriceStore) {
            ((TextView) infoHeaderView.findViewById(R.id.txtv_price_message)).setText(R.string.store_price_exact_info_desc);
            tipText.setText(R.string.total);
        }

        ((TextView) deliveryHeaderView.findViewById(R.id.txtvStoreName)).setText(ShopStore.getShopName(this));

        ((Button) infoHeaderView.findViewById(R.id.btn_got_it)).setOnClickListener(gotItClickListener);

        // Starts with the info header collapsed; this needs infoHeaderView, so it must come after
        // the inflation above.
        setDetailsExpanded(false);

        cartList.addHeaderView(deliveryHeaderView);
        cartList.addHeaderView(infoHeaderView);

        // The first entry's height is shown as the delivery charge only when it is above 0, and
        // its width becomes the minimum order. An empty list leaves both texts as laid out and
        // minOrderAmount at 0.
        List<Dimension> chargeSlabs = ShopStore.getProducts(this);
        if (!chargeSlabs.isEmpty()) {
            float chargePerStore = chargeSlabs.get(0).height;

            if (chargePerStore > 0) {
                deliveryChargeText.setText(String.format(getString(R.string.delivery_charge), AppHelper.formatRupees(chargePerStore)));
            }

            minOrderAmount = chargeSlabs.get(0).width;
            minOrderText.setText(String.format(getString(R.string.min_order_amount), AppHelper.formatRupees(minOrderAmount)));
        }

        cartAdapter = new CartAdapter(this, variants);
        cartList.setAdapter(cartAdapter);
        cartList.setEmptyView(emptyView);

        placeOrderButton.setOnClickListener(placeOrderListener);
        emptyButton.setOnClickListener(emptyCartListener);

        cartList.setOnItemClickListener(itemClickListener);

        // Runs after the loading view, empty view and adapter are in place, because syncCart
        // toggles those views.
        syncCart();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Style 0 is the same value as Typeface.NORMAL.
        setTitle(AppHelper.makeSpannable(CartActivity.this, getTitle(), 0));

        setMenuItemVisible(R.id.mnuCart, false);

        CartManager.reloadCart(this);
    }

    private final View.OnClickListener gotItClickListener = new CartExpandClickListener(this);

    @Override
    protected void onStart() {
        // Rebuilds the list on every start, since the cart may have changed while the activity was
        // stopped; the listener added next is removed again in onStop.
        refreshCart();
        CartManager.addStateListener(cartChangeListener2);
        super.onStart();
    }

    @Override
    protected void onStop() {
        CartManager.removeStateListener(cartChangeListener2);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // 1011 comes from goToCheckout's OTP screen and 1101 from startCheckout's login screen.
        // Each continues only on RESULT_OK; otherwise the user stays on the cart.
        switch (request) {
            case 1011:
                if (result == RESULT_OK) {
                    startActivity(new Intent(CartActivity.this, CheckoutActivity.class));
                }
                break;
            case 1101:
                if (result == RESULT_OK) {
                    startCheckout();
                }
                break;
            default:
                super.onActivityResult(request, result, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPrepareView() {

    }

    @Override
    protected void onAfterLayout() {

    }

    @Override
    protected void onRetry() {
        // Retry repeats the server sync, not only the local refresh.
        syncCart();
    }

    /**
     * When expanded, the collapsed title becomes INVISIBLE rather than GONE, so it keeps its
     * space. The button text switches between got-it and view.
     */
    final void setDetailsExpanded(boolean expand) {
        infoHeaderView.findViewById(R.id.expanded_details).setVisibility(expand ? View.VISIBLE : View.GONE);
        infoHeaderView.findViewById(R.id.txtv_collapsed_title).setVisibility(expand ? View.INVISIBLE : View.VISIBLE);
        ((Button) infoHeaderView.findViewById(R.id.btn_got_it)).setText(expand ? R.string.got_it : R.string.view);
    }

    final void refreshCart() {
        // With no connection the list contents are left unchanged and hidden behind the error
        // view.
        if (applyErrorState()) return;

        variants.clear();
        variants.addAll(CartManager.getCartItems(this, false));

        boolean hasOutOfStock = false;
        // An unavailable item in the main list, or any item in the second list, makes the total
        // note visible.
        for (Variant variant : variants) {
            if (!variant.available) {
                hasOutOfStock = true;
                break;
            }
        }

        // Index of the last main-list row, taken before the marker is added, and later given to
        // the adapter as the hidden divider position. Example: with 3 items this gives 2, and the
        // marker lands at index 3.
        int outOfStockPos = variants.size() - 1;

        List<Variant> unavailableItems = CartManager.getCartItems(this, true);
        if (hasOutOfStock || !unavailableItems.isEmpty()) {
            totalNoteText.setVisibility(View.VISIBLE);
        } else {
            totalNoteText.setVisibility(View.GONE);
        }

        if (!unavailableItems.isEmpty()) {
            variants.add(new Variant(-1));
            variants.addAll(unavailableItems);
        }

        // Notifies before isEmpty so that the check sees the rebuilt list.
        cartAdapter.notifyDataSetChanged();
        if (!cartAdapter.isEmpty()) {
            float amountDue = CartManager.getCartTotal(this);
            // The total bar is hidden whenever the total is 0.
            totalView.setVisibility(amountDue > 0 ? View.VISIBLE : View.GONE);

            // Restyles the existing min-order text instead of reformatting it. Example: with a
            // minimum of 200 and a total of 150 the text turns red and bold; a total of 200 or
            // more gives normal text colour.
            String minOrderAmountText = minOrderText.getText().toString();
            if (amountDue >= minOrderAmount) {
                minOrderText.setTextColor(getResources().getColor(R.color.text));
                minOrderText.setText(AppHelper.makeSpannable(CartActivity.this, minOrderAmountText, Typeface.NORMAL));
            } else {
                minOrderText.setTextColor(getResources().getColor(R.color.red));
                minOrderText.setText(AppHelper.makeSpannable(CartActivity.this, minOrderAmountText, Typeface.BOLD));
            }

            priceText.setText(AppHelper.formatRupees(amountDue));
            cartAdapter.setHiddenDividerPosition(outOfStockPos);
        } else {
            emptyButton.setText(R.string.start_shopping);
            emptyText.setText(R.string.cart_empty_message);
            emptyViewState = 2;
        }
    }

    ApiCall syncRequest = null;
    private final ResultCallback syncCallback = new CartLoadResultListener(this);

    final void syncCart() {
        // Cancels the earlier sync before starting over; the field is cleared even when no new
        // request follows.
        if (syncRequest != null) {
            syncRequest.cancel();
            syncRequest = null;
        }
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        List<Variant> items = CartManager.getCartItems(CartActivity.this, false);

        // With nothing to sync, the loading view is hidden at once and no request is sent.
        if (items.isEmpty()) {
            loadingView.setVisibility(View.GONE);
        } else {
            // Builds the query from SKU codes joined by "&". Example: codes 11 and 12 give
            // "sku_ids[]=11&sku_ids[]=12".
            StringBuilder arg = new StringBuilder();
            for (Variant variant : items) {
                arg.append("sku_ids[]=").append(variant.code);
                if (items.indexOf(variant) < items.size() - 1) {
                    arg.append("&");
                }
            }

            syncRequest = new ApiCall(CartActivity.this);
            syncRequest.setTag("sync_cart");
            syncRequest.setResponseParser(new VariantsParser());
            syncRequest.setCallback(syncCallback);
            // Locale.US keeps the shop id in ASCII digits. Example: shop 5 gives
            // "/shops/5/jvariants.json?sku_ids[]=11&sku_ids[]=12".
            syncRequest.setEndpoint(AppHelper.getFullUrl(CartActivity.this, String.format(Locale.US,
                    "/shops/%d/jvariants.json?%s",
                    ShopStore.getShopId(CartActivity.this), arg.toString())), "GET");
            syncRequest.execute();

            // Set only once a request has actually been sent.
            setSuppressNotifications(true);
        }
    }

    /**
     * Swaps the visibility of the empty view and the list in both branches, and returns
     * noConnection so the caller can stop early.
     */
    final boolean applyErrorState() {
        if (noConnection) {
            emptyButton.setText(R.string.retry);
            emptyText.setText(errorTextId);
            emptyViewState = 1;
            emptyView.setVisibility(View.VISIBLE);
            cartList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            cartList.setVisibility(View.VISIBLE);
        }

        return noConnection;
    }

    private final View.OnClickListener placeOrderListener = new PlaceOrderClickListener(this);

    private final View.OnClickListener emptyCartListener = new CartEmptyStateClickListener(this);

    final void startCheckout() {
        // Without a profile token, login opens for result 1101. REORDER_TO_FRONT brings an
        // existing login activity forward instead of stacking a new one.
        if (!ProfileStore.hasToken(this)) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(loginIntent, 1101);
        } else {
            // A loading dialog that is already open is reused.
            if (loadingDialog == null) {
                loadingDialog = DialogHelper.showProgressResource(this, R.string.waiting, true, new SignInAction(this));
            }

            ProfileStore.loadProfile(this, new CartResultListener(this));
        }
    }

    /**
     * Maps a status and its bundle to one alert message, closing the loading dialog first. Status
     * 2 goes to requestLogin instead and returns before the dialog is closed, because requestLogin
     * reuses it.
     */
    void handleSyncError(int status, Bundle inBundle) {
        String message;
        boolean unverified = false;
        switch (status) {
            case 2:
                requestLogin();
                return;
            case 4:
                // Joins the error list one entry per line; for example, "a" and "b" become two
                // lines.
                message = TextUtils.join("\n", inBundle.getStringArrayList("errors"));
                break;
            case 401:
                message = inBundle.getString("error");
                // Only this exact server text, case ignored, sets the flag. The alert then shows
                // the localised verify-email string and passes the flag to its listener.
                unverified = message.equalsIgnoreCase("Please verify your email to continue.");
                break;
            case -2:
                message = getString(R.string.error_no_connection);
                break;
            default:
                message = getString(R.string.error_failed);
                break;
        }

        if (unverified) {
            message = getString(R.string.verify_email);
        }

        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }

        DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, new CartConfirmDialogListener(this, unverified));
    }

    final void sendConfirmationEmail() {
        // The progress indicator is passed to the callback together with the activity.
        ProgressDialogFragment indicator = DialogHelper.showProgressResource(this, R.string.waiting, true, new SendMailAction(this));
        ApiCall request = new ApiCall(this);
        request.setEndpoint(AppHelper.getFullUrl(this, "/account/customer/confirmation.json"), "POST");
        request.setResponseParser(new JsonToBundleParser());
        request.setTag("send_mail");
        request.setCallback(new CartLoadCallback(this, indicator));

        // The request args nest a customer bundle that holds the email.
        Bundle args = new Bundle();
        Bundle customer = new Bundle();
        // The address typed into the login form's txtUsername field, stored there as "username".
        customer.putString("email", PrefsHelper.getPrefs(this).getString("username", null));
        args.putBundle("customer", customer);
        request.execute(args);
    }

    void handleEmailError(Bundle inBundle) {
        String error;
        boolean show = true;

        // Status is read from the "_status" key; status 2 shows nothing.
        switch (inBundle.getInt("_status")) {
            case 2:
                return;
            case 4:
                Bundle errors = inBundle.getBundle("errors");
                // Any failure while reading the email errors, such as a missing errors bundle,
                // falls back to the generic message.
                try {
                    error = TextUtils.join("\n", errors.getStringArrayList("email"));
                } catch (Exception e) {
                    error = getString(R.string.error_failed);
                }
                break;
            case -2:
                error = getString(R.string.error_no_connection);
                break;
            default:
                error = getString(R.string.error_failed);
                break;

        }

        if (show) {
            DialogHelper.showAlert(this, null, error, 0, getString(R.string.ok), null, null, null);
        }
    }

    private void requestLogin() {
        // Reloads shop data behind a progress dialog. If a dialog is already open, only its
        // listener is replaced.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressResource(this, R.string.waiting, true, new CartRefreshAction(this));
        } else {
            loadingDialog.setListener(new CartReloadAction(this));
        }

        ShopStore.loadShop(this, new CartProgressListener(this));
    }

    /**
     * Closes the loading dialog, then chooses: -2 and unlisted statuses show a simple alert.
     * Status 2 continues to checkout when the shop's publish status is 1; otherwise it shows the
     * store-unavailable dialog, which offers to change store.
     */
    void handleCheckoutError(int status) {
        boolean repeat;
        int error;
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }

        switch (status) {
            case -2:
                error = R.string.error_no_connection;
                repeat = true;
                break;
            case 2:
                if (ShopStore.getPublishStatus(this) == 1) {
                    goToCheckout();
                    return;
                }
                repeat = false;
                error = 0;
                break;
            default:
                error = R.string.error_failed;
                repeat = true;
                break;
        }

        if (repeat) {
            DialogHelper.showAlertResource(this, 0, error, 0, R.string.ok, 0, 0, null);
        } else {
            DialogHelper.showAlertOptions(this, getString(R.string.store_not_avail), getString(R.string.store_status_draft,
                    ShopStore.getShopName(this)),
                    0, getString(R.string.change_store), getString(R.string.cancel), null,
                    true, false, null, new CartReloadDialogListener(this));
        }
    }

    private void goToCheckout() {
        // A signed-in user with an unverified phone goes through OtpActivity for result 1011, and
        // onActivityResult opens checkout on RESULT_OK. Everyone else goes straight to checkout.
        if (ProfileStore.hasToken(this) && !ProfileStore.isPhoneVerified(this)) {
            startActivityForResult(new Intent(CartActivity.this, OtpActivity.class), 1011);
        } else {
            startActivity(new Intent(CartActivity.this, CheckoutActivity.class));
        }
    }
}
