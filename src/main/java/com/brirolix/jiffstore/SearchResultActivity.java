package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.parse.ProductsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The shop's products for the "query" extra, page by page, with pull-to-refresh, retry, and a
 * special request when nothing is found.
 */
public class SearchResultActivity extends BaseActivity {
    String query;
    VariantListAdapter2 adapter;
    TextView messageView;
    Button actionButton;
    View floatingView;
    View scrollIndicator;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private View loadingView;

    private final CartDataListener cartListener = new SearchResultsAdapterRefreshCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setListType("Search Results");

        query = getIntent().getStringExtra("query");
        setTitle(query);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swlContainer);
        listView = (ListView) findViewById(R.id.lstv_product_items);
        messageView = (TextView) findViewById(R.id.txtvEmptyList);
        actionButton = (Button) findViewById(R.id.btnEmptyList);
        floatingView = findViewById(R.id.incl_footer);
        scrollIndicator = findViewById(R.id.scrollIndicator);
        loadingView = findViewById(R.id.flyt_loadingView);

        refreshLayout.setOnRefreshListener(new SearchResultsRefreshListener(this));
        listView.setEmptyView(findViewById(R.id.llytEmptyList));
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));
        listView.setOnScrollListener(new SearchResultsScrollListener(this));
        actionButton.setOnClickListener(new SearchResultsRetryListener(this));
        floatingView.findViewById(R.id.btnSpecialRequest).setOnClickListener(new SearchResultsSpecialRequestListener(this));

        loadResults();
    }

    @Override
    protected void onStart() {
        // Rows read the cart again, for changes made while this screen was stopped.
        adapter.notifyDataSetChanged();
        CartManager.addStateListener(cartListener);
        super.onStart();
    }

    @Override
    protected void onStop() {
        CartManager.removeStateListener(cartListener);
        super.onStop();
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
     * Starts again from the first page with a new adapter.
     */
    final void loadResults() {
        setLoading(true);

        adapter = new VariantListAdapter2(this, new ArrayList<Variant>(), "Search Results");
        PaginatedListAdapter pagedAdapter = new PaginatedListAdapter(this, adapter);
        pagedAdapter.setShowErrors(false);
        pagedAdapter.setUrl(AppHelper.getFullUrl(this, String.format(Locale.US, "/shops/%d/search.json?q=%s&page={page}&limit={limit}", ShopStore.getShopId(this), AppHelper.urlEncode(query))));
        pagedAdapter.setParser(new ProductsParser());
        pagedAdapter.setListener(new SearchStatusCallback(this));

        listView.setAdapter(pagedAdapter);
    }

    final void setLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
