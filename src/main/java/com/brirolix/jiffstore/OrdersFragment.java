/*
 * Shows the user's order history in a swipe-to-refresh list. On first creation it loads the
 * profile when a token exists but no profile is loaded, then loads either account orders (token
 * present) or guest orders keyed by locally stored orders. Each path installs a new
 * PaginatedListAdapter whose page listener later clears the shared loading flag. The loading flag,
 * the orders list and refreshLayout are package-visible so the helper listeners can update them,
 * and updateRefreshState mirrors that flag in the menu item and the swipe spinner.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.parse.OrdersParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Order status fragment.
 */
public class OrdersFragment extends BaseFragment {

    /**
     * Return a new instance of this fragment.
     */
    public static OrdersFragment newInstance(Bundle args) {
        // The args may carry a boolean "refresh" that refreshOrders reads; with no args at all,
        // refreshOrders treats it as true.
        OrdersFragment f = new OrdersFragment();
        f.setArguments(args);
        return f;
    }

    private View                emptyView;
    SwipeRefreshLayout          refreshLayout;
    /**
     * Backing list shared with the item adapter. OrdersLoadedListener walks it after each page,
     * and each load replaces it with a new list.
     */
    List<Order>                 orders = null;
    /**
     * Kept across view recreation, so onActivityCreated can reattach it instead of reloading.
     */
    private PaginatedListAdapter adapter = null;
    private ListView            listView = null;
    private TextView            emptyMessage = null;
    private Button              emptyActionButton = null;
    private View                loadingView = null;

    /**
     * True from the start of a load until the page listener's callback; refreshOrders returns
     * early while it is set, so loads never overlap.
     */
    boolean                     loading = false;
    private MenuItem            refreshMenuItem = null;

    private final View.OnClickListener emptyClickListener = new EmptyActionClickListener(this);
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Without this flag onCreateOptionsMenu is not called, and the refresh menu item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swlContainer);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.secondary,R.color.primary
                ,R.color.secondary,R.color.primary);
        listView = (ListView)view.findViewById(R.id.lvList);
        emptyView = view.findViewById(R.id.emptyView);
        emptyMessage = (TextView)view.findViewById(R.id.lblEmptyMessage);
        emptyActionButton = (Button)view.findViewById(R.id.btnEmptyAction);
        emptyActionButton.setOnClickListener(emptyClickListener);
        // The list shows emptyView whenever the adapter has no items, which reveals the empty
        // message and its action button.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(itemClickListener);
        emptyMessage.setText(getString(R.string.empty_orders));
        loadingView = view.findViewById(R.id.loadingView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        getActivity().setTitle(R.string.status_title);

        // Do we have a cached list?
        if(adapter == null) {
            // No cached list. Show loading view.
            loadingView.setVisibility(View.VISIBLE);

            // Initialize list.
            orders = new ArrayList<Order>();

            // Load the profile if needed, then the orders.
            loadProfile();
        }
        else {
            // Show cached list.
            listView.setAdapter(adapter);
        }

        // Track!
        AppHelper.trackScreenView(getActivity(), "OrdersScreen");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.status, menu);
        refreshMenuItem = menu.findItem(R.id.mnuRefresh);
        // The menu can be built after a load has started. Until this point refreshMenuItem is null
        // and updateRefreshState skipped its work, so the state is synced here.
        updateRefreshState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.mnuRefresh:
                // A non-forced refresh, so the "refresh" argument check in refreshOrders can still
                // skip it.
                handleEvent(null, false);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void handleEvent(String action, boolean force) {
        // Logs a tap on every call, including swipe refreshes from RefreshListener.
        AppHelper.trackButtonTap(getActivity(), "RefreshOrdersButton", null);
        refreshOrders(force);
    }

    private void loadProfile() {
        // The profile is fetched only when a token exists and no profile is loaded.
        // ProfileLoadedCallback then calls refreshOrders, and the dialog's failure callback
        // finishes the activity.
        if(ProfileStore.hasToken(getActivity()) && !ProfileStore.isProfileLoaded(getActivity())) {
            // Show progress.
            ProgressDialogFragment progress = DialogHelper.showProgressResource(
                    getActivity(), R.string.loading_profile, true, new ProfileLoadFailedCallback(this)
            );

            // Download profile.
            ProfileStore.loadProfile(getActivity(), new ProfileLoadedCallback(this, progress));
        }
        else {
            // Load orders.
            refreshOrders(false);
        }
    }

    private void loadAccountOrders() {
        // Start spinner.
        loading = true;
        updateRefreshState();
        // Hides the full-screen loading view; from here the swipe spinner shows the progress.
        loadingView.setVisibility(View.GONE);

        // Reads the email from the stored profile, which loadProfile has loaded beforehand
        // whenever a token exists.
        String email = ProfileStore.getProfile(getActivity()).getString("email");

        // Initialize orders list and adapter.
        orders = new ArrayList<Order>();
        NewOrderAdapter newOrderAdapter = new NewOrderAdapter(getActivity(), orders);
        adapter = new PaginatedListAdapter(getActivity(), newOrderAdapter);
        adapter.setUrl(AppHelper.getFullUrl(getActivity(), "/account/orders.json?page={page}&limit={limit}"));
        adapter.setParser(new OrdersParser());
        adapter.setTotalPages(2);
        // This listener copies the email onto each loaded order, so taps on these orders pass
        // level "platform".
        adapter.setListener(new OrdersLoadedListener(this, email));
        listView.setAdapter(adapter);

        // Set up empty message.
        emptyMessage.setVisibility(View.VISIBLE);
        emptyActionButton.setVisibility(View.VISIBLE);
    }

    private void loadGuestOrders() {
        // Start spinner.
        loading = true;
        updateRefreshState();
        loadingView.setVisibility(View.GONE);

        // Collect the tokens of the locally stored orders.
        List<Order> previousOrders = AppHelper.getSharedClient(getActivity())
                .getOrders((String)null, 20);

        List<String> keys = new ArrayList<String>();
        for(Order order : previousOrders) {
            String snippetKey;
            // Uses the customer token when one exists. Otherwise the third "/"-separated segment
            // of the order number is used, so "x/y/abc" splits into ["x","y","abc"] and gives
            // "abc".
            if(order.customer != null) {
                snippetKey = order.customer;
            } else {
                String numKey = order.number;
                String[] parts = numKey.split("/");
                snippetKey = parts[2];
            }
            keys.add(snippetKey);
        }
        // For keys ["a","b"] this builds "tokens[]=a&tokens[]=b"; with no stored orders it is just
        // "tokens[]=".
        String query = "tokens[]=" + TextUtils.join("&tokens[]=", keys);

        // Initialize orders list and adapter.
        orders = new ArrayList<Order>();
        OrderAdapter orderAdapter = new OrderAdapter(getActivity(), orders);
        adapter = new PaginatedListAdapter(getActivity(), orderAdapter);
        adapter.setUrl(AppHelper.getFullUrl(getActivity()
                , String.format(Locale.US, "/guest_orders.json?%s", query)
        ));
        adapter.setParser(new OrdersParser());
        // One page only, matching GuestOrdersLoadedListener, which treats the first page as
        // complete.
        adapter.setTotalPages(1);
        adapter.setListener(new GuestOrdersLoadedListener(this));
        listView.setAdapter(adapter);

        // Set up empty message.
        emptyMessage.setVisibility(View.VISIBLE);
        emptyActionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Starts an order load unless the "refresh" check or the loading guard stops it; force skips
     * only the "refresh" check. The load path depends on whether a token exists.
     */
    void refreshOrders(boolean force) {
        // Unless forced, skip when the visible flag is set and no refresh
        // was requested.
        if(!force) {
            // With no args, refresh counts as true. If args exist but hold no "refresh" key,
            // Bundle.getBoolean returns false.
            boolean refresh = (getArguments() != null) ? getArguments().getBoolean("refresh") : true;
            if(visible && !refresh) {
                // Nothing to do. Return without modifying any state.
                return;
            }
        }

        // Already loading. Nothing to do.
        if(loading) {
            return;
        }

        if(ProfileStore.hasToken(getActivity())) {
            loadAccountOrders();
        } else {
            loadGuestOrders();
        }
    }

    /**
     * Only acts once both the menu item and the layout exist. The menu item is hidden while
     * loading so a second refresh can't be requested from it.
     */
    final void updateRefreshState() {
        if(refreshMenuItem != null && refreshLayout != null) {
            refreshMenuItem.setVisible(!loading);
            refreshLayout.setRefreshing(loading);
        }
    }
}
