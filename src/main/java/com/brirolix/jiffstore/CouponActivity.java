/*
 * Lists the coupons the current cart qualifies for and applies a coupon code. When the intent's
 * "data" extra holds a code it is applied at once; otherwise the cart items are POSTed to the
 * shop's eligible_coupons endpoint and the reply fills couponList for the adapter. Applying goes
 * through CouponApplier, and a successful reply is returned to the caller as RESULT_OK with the
 * response in the "data" extra before this screen finishes. Network replies come back through the
 * callback objects given this activity, and input changes and clicks through the watcher and
 * listener fields.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.DatedAmount;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.CouponApplier;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponActivity extends BaseActivity {

    /**
     * Shared with couponAdapter and changed in place, so the adapter only needs
     * notifyDataSetChanged.
     */
    private List<DatedAmount> couponList = new ArrayList<DatedAmount>();
    private View contentView;
    private View emptyView;
    private View errorView;
    View progressView;

    private TextView emptyMessage;
    private Button emptyAction;

    EditText couponCodeInput;
    Button applyButton;
    private TextWatcher couponCodeWatcher = new CouponInputWatcher(this);
    private View.OnClickListener clickListener = new CouponClickListener(this);

    private CouponListAdapter couponAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        contentView = findViewById(R.id.contentView);
        emptyView = findViewById(R.id.emptyView);
        errorView = findViewById(R.id.errorView);
        progressView = findViewById(R.id.progressView);

        emptyMessage = (TextView) findViewById(R.id.emptyMessage);

        emptyAction = (Button) findViewById(R.id.emptyAction);
        emptyAction.setOnClickListener(clickListener);

        couponCodeInput = (EditText) findViewById(R.id.couponCode);
        couponCodeInput.addTextChangedListener(couponCodeWatcher);

        applyButton = (Button) findViewById(R.id.applyCoupon);
        applyButton.setOnClickListener(clickListener);
        // The button starts enabled only when the trimmed input is non-empty.
        applyButton.setEnabled(!TextUtils.isEmpty(couponCodeInput.getText().toString().trim()));

        ListView listView = (ListView) findViewById(R.id.coupons);
        // The ListView shows emptyView whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(itemClickListener);

        couponAdapter = new CouponListAdapter(this, couponList);
        listView.setAdapter(couponAdapter);

        loadCoupons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    protected void onPrepareView() {

    }

    @Override
    protected void onAfterLayout() {

    }

    @Override
    protected void onRetry() {
    }

    /**
     * A code in the intent skips the coupon list and applies that code directly.
     */
    private void loadCoupons() {

        String code = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(code)) {
            applyCoupon(code);
        } else {
            fetchEligibleCoupons();
        }
    }

    final void fetchEligibleCoupons() {

        progressView.setVisibility(View.VISIBLE);
        ApiCall apiCall = new ApiCall(this);

        int shopId = ShopStore.getShopId(this);
        // Locale.US keeps the shop id in ASCII digits in the path.
        String endPoint = String.format(Locale.US, "/shops/%d/cart/eligible_coupons.json", shopId);

        apiCall.setEndpoint(AppHelper.getFullUrl(this, endPoint), "POST");
        apiCall.setResponseParser(new JsonToBundleParser());
        apiCall.setTag("get_coupons");
        apiCall.setCallback(new CouponLoadCallback(this));

        Bundle data = new Bundle();
        ArrayList<Bundle> items = new ArrayList<Bundle>();

        // Each cart item is sent as its sku_id and quantity under "items" in the POST body.
        for (Variant variant : CartManager.getCartItems(this, false)) {

            Bundle item = new Bundle();
            item.putString("sku_id", variant.code);
            item.putInt("quantity", variant.quantity);

            items.add(item);
        }

        data.putParcelableArrayList("items", items);

        apiCall.execute(data);
    }

    /**
     * Status 2 is success, -2 no connection, 4 the server's joined errors, and anything else a
     * generic failure. A failure puts the message in the error view; success hides that view and
     * reloads the coupons.
     */
    void handleEligibleCouponsResponse(Bundle response) {

        int status = response.getInt("_status");
        boolean showAlert = true;
        String errorMsg = null;

        switch (status) {

            case 2:
                showAlert = false;
                break;

            case -2:
                errorMsg = getString(R.string.error_no_connection);
                break;

            case 4:
                errorMsg = AppHelper.joinErrors(this, response);
                break;

            default:
                errorMsg = getString(R.string.error_failed);
                break;
        }

        if (showAlert) {

            emptyMessage.setText(errorMsg);
            errorView.setVisibility(View.VISIBLE);
        } else {

            errorView.setVisibility(View.GONE);

            List<Bundle> coupons = response.getParcelableArrayList("coupons");

            if (coupons != null) {

                // couponList is cleared first, so each successful fetch replaces what is already
                // there. A missing "coupons" list leaves the adapter untouched.
                couponList.clear();
                for ( Bundle data : coupons) {

                    // Ids are 1-based list positions: the first coupon gets 1. min_amount is read
                    // as a double and narrowed to float, and a missing value reads as 0.
                    couponList.add(new DatedAmount(couponList.size() + 1, data.getString("code"), data.getString("description"), (float) data.getDouble("min_amount"), data.getString("expires_at")));
                }

                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows progress and validates the code through CouponApplier; CouponReloadCallback receives
     * the reply.
     */
    void applyCoupon(String code) {

        progressView.setVisibility(View.VISIBLE);
        CouponApplier.validateCoupon(this, code, new CouponReloadCallback(this));
    }

    /**
     * Status 2 sends the whole response back to the caller and finishes; 401 shows the server's
     * "message", 4 and 404 show the joined errors, -2 shows no connection and any other status a
     * generic failure.
     */
    void handleApplyResponse(Bundle response) {

        int status = response.getInt("_status");
        boolean showAlert = true;
        String errorMsg = null;

        switch (status) {

            case 2:
                showAlert = false;
                break;

            case 401:
                errorMsg = response.getString("message");
                break;

            case 4:
            case 404:
                errorMsg = AppHelper.joinErrors(this, response);
                break;

            case -2:
                errorMsg = getString(R.string.error_no_connection);
                break;

            default:
                errorMsg = getString(R.string.error_failed);
                break;
        }

        if (showAlert) {

            errorView.setVisibility(View.GONE);
            DialogHelper.showAlert(this, getString(R.string.apply_coupon), errorMsg, 0, getString(R.string.ok), null, null, null);

            // If this screen was opened with a code, the list was never fetched, so it is fetched
            // now to leave the user with choices after the failed apply.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
                fetchEligibleCoupons();
            }

        } else {

            Intent data = new Intent();
            data.putExtra("data", response);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
