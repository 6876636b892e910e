/*
 * Screen that lists the products of one category, fetched page by page for the current shop, with
 * pull-to-refresh, an empty view with a retry button, and a special request button in both a list
 * footer and a fixed footer. onCreate wires the views and listeners and then calls loadVariants.
 * loadVariants builds a fresh adapter pair each time, and setLoading toggles the refresh spinner,
 * loading overlay and menu item. The cart listener is registered in onStart and removed in onStop.
 * A one-time coach mark, tracked by a stored version number, may be shown after result 1101.
 */
package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.parse.ProductsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.Locale;

public class VariantActivity extends BaseActivity
    {
    View footerView;
    private SwipeRefreshLayout swipeRefresh;
    private ListView productList;
    private MenuItem refreshItem;
    private Button specialRequestButton;
    TextView emptyText;
    private Button emptyButton;
    private View emptyView;
    private View listFooter;
    private View loadingView;

    private Category category;

    /**
     * Both adapters are replaced on every loadVariants call, so their old page state is discarded
     * on refresh.
     */
    private PaginatedListAdapter pagedLoader;
    VariantListAdapter2 productAdapter;

    /**
     * Each listener object is created once per activity and reused; each one gets this activity to
     * call back into.
     */
    private final android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener2(this);
    private final AbsListView.OnScrollListener scrollListener = new VariantScrollListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new VariantItemClickListener(this);
    private final CartDataListener cartListener = new VariantDataCallback(this);
    private final View.OnClickListener specialRequestClickListener = new SpecialRequestClickListener(this);
    private final View.OnClickListener emptyButtonClickListener = new RetryClickListener3(this);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        AppHelper.trackScreenView(this, "VariantScreen");

        setContentView(R.layout.activity_variant);
        setListType("Variants");

        Intent intent = getIntent();
        category = intent.getParcelableExtra("data");

        // init views
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swlContainer);
        productList = (ListView) findViewById(R.id.lstv_product_items);
        footerView = findViewById(R.id.incl_footer);

        // View.setElevation only exists from Lollipop on, so older devices skip the raised footer.
        if (AppHelper.isLollipopOrLater()) {
            // elevate footerView
            footerView.setElevation(getResources().getDimensionPixelSize(R.dimen.layer_height));
            }

        emptyView = findViewById(R.id.llytEmptyList);
        emptyText = (TextView) emptyView.findViewById(R.id.txtvEmptyList);
        emptyButton = (Button) findViewById(R.id.btnEmptyList);

        // Inflated against the list for its layout params but not attached here; it is added as a
        // list footer below.
        listFooter = LayoutInflater.from(this).inflate(R.layout.list_footer_variant, productList, false);
        specialRequestButton = (Button) listFooter.findViewById(R.id.btnSpecialRequest);
        loadingView = findViewById(R.id.flyt_loadingView);

        // init SwipeRefreshLayout
        swipeRefresh.setColorSchemeResources(R.color.secondary, R.color.primary, R.color.secondary, R.color.primary);
        swipeRefresh.setOnRefreshListener(refreshListener);

        // The footer is added before loadVariants sets the adapter, which older ListView versions
        // require.
        productList.addFooterView(listFooter);
        productList.setOnItemClickListener(itemClickListener);
        productList.setEmptyView(emptyView);

        specialRequestButton.setOnClickListener(specialRequestClickListener);
        emptyButton.setOnClickListener(emptyButtonClickListener);

        // The field now points to the button in the fixed footer. Both buttons share the same
        // listener, but only this second one stays reachable through the field.
        specialRequestButton = (Button) footerView.findViewById(R.id.btnSpecialRequest);
        specialRequestButton.setOnClickListener(specialRequestClickListener);

        // Needs category (read from the intent above) and productList set, since it builds the URL
        // and sets the list adapter.
        loadVariants();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(AppHelper.makeSpannable(this, category.name, 0));

        final int CURRENT_VERSION = 1;
        // Until coach_variant_version reaches 1, notifications are suppressed. showCoachMark is
        // the place that writes the new version.
        if (PrefsHelper.getPrefs(this).getInt("coach_variant_version", 0) < CURRENT_VERSION) {
            setSuppressNotifications(true);
            }
        }

    @Override
    protected void onStart()
        {
        // productAdapter always exists here because onCreate already ran loadVariants.
        productAdapter.notifyDataSetChanged();

        // Registered in onStart and removed in onStop, so cart changes only reach this screen
        // while it is visible.
        CartManager.addStateListener(cartListener);
        productList.setOnScrollListener(scrollListener);
        super.onStart();
        }

    @Override
    protected void onStop()
        {
        CartManager.removeStateListener(cartListener);
        super.onStop();
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
        {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.status, menu);

        // Kept so setLoading can enable or disable it; it is hidden here, and setLoading copes
        // with it being null before the menu exists.
        refreshItem = menu.findItem(R.id.mnuRefresh);
        refreshItem.setEnabled(false);
        refreshItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
        {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mnuRefresh:
                loadVariants();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
            }

        return result;
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        switch (requestCode) {
            // Only an OK result shows the coach mark; other results for this code do nothing, and
            // other codes go to the base class.
            case 1101:
                if (RESULT_OK == resultCode) {
                    showCoachMark();
                    }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }

    @Override
    protected void onRetry()
        { }

    @Override
    protected void onAfterLayout()
        { }

    @Override
    protected void onPrepareView()
        { }

    /**
     * Starts a fresh load: it shows the loading state, wraps a new empty list adapter in a
     * paginating adapter that hides errors and parses with ProductsParser, then swaps it into the
     * list. The load listener gets this activity.
     */
    final void loadVariants()
        {
        setLoading(true);

        ArrayList<Variant> items = new ArrayList<>();

        productAdapter = new VariantListAdapter2(this, items, "Variants");
        pagedLoader = new PaginatedListAdapter(this, productAdapter);
        pagedLoader.setShowErrors(false);
        // String.format leaves the {page} and {limit} tokens as literal text. For shop 12 and
        // category 34 the path is
        // "/shops/12/classifications/34/jproducts.json?page={page}&limit={limit}" before
        // getFullUrl.
        pagedLoader.setUrl(AppHelper.getFullUrl(this, String.format(Locale.US, "/shops/%d/classifications/%d/jproducts.json?page={page}&limit={limit}", ShopStore.getShopId(this), category.itemId)));
        pagedLoader.setParser(new ProductsParser());
        pagedLoader.setListener(new VariantLoadListener(this));

        productList.setAdapter(pagedLoader);
        }

    /**
     * The refresh menu item is disabled while loading. Each view is updated only if it has been
     * created, so the method can run before onCreate has finished or before the menu exists.
     */
    final void setLoading(boolean value)
        {
        if (refreshItem == null && swipeRefresh == null && loadingView == null) {
            // views are not initialized, so exit
            return;
            }

        if (refreshItem != null) {
            refreshItem.setEnabled(!value);
            }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(value);
            }
        if (loadingView != null) {
            loadingView.setVisibility(value ? View.VISIBLE : View.GONE);
            }
        }

    /**
     * Shows the variant coach mark once for each version: a borderless, transparent, full-screen
     * dialog that closes on an outside tap. It then stores the version so later calls and later
     * onCreate checks skip it.
     */
    final void showCoachMark()
        {
        SharedPreferences settings = PrefsHelper.getPrefs(this);
        final int CURRENT_VERSION = 1;

        if (settings.getInt("coach_variant_version", 0) < CURRENT_VERSION) {
            Dialog dialog = new Dialog(VariantActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A colour of 0 is fully transparent, so only the coach layout's own drawing is seen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(getLayoutInflater().inflate(R.layout.coach_variant, null, false));
            dialog.setCanceledOnTouchOutside(true);

            dialog.findViewById(R.id.coachRoot).setOnClickListener(new DismissAndReloadListener(this, dialog));

            dialog.show();
            // Sizing is applied after show so the dialog window covers the whole screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // commit writes synchronously, so the stored version is already 1 before anything else
            // reads it.
            settings.edit().putInt("coach_variant_version", CURRENT_VERSION).commit();
            }
        }
    }
