/*
 * Loads the shop's category tree from the classifications endpoint and lists only the top-level
 * categories, while keeping the full list for the next screen. loadCategories starts the request,
 * and CategoriesResultListener passes the result bundle to showResults. showResults rebuilds both
 * lists and sets the error text. A spacer entry with itemId -1 sits at the top of the shown list,
 * and onStatusChanged scrolls past it by an offset. Tapping a row opens CategoryActivity with
 * every category, and the retry button reloads.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.ClassificationsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.Locale;

public class CategoriesFragment extends ScrollListenerFragment {
    /**
     * Every parsed category, children included; this whole list is handed to CategoryActivity on
     * click.
     */
    final ArrayList<Category> allCategories = new ArrayList<>();
    /**
     * Read from the "position" argument and only sent with tracked taps. getArguments must not
     * return null.
     */
    int position;
    /**
     * Backs the adapter: a spacer at index 0, followed by the parent categories.
     */
    private final ArrayList<Category> categories = new ArrayList<>();
    private final AbsListView.OnScrollListener scrollListener = new CategoriesScrollListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new ParentCategoryClickListener(this);
    private final View.OnClickListener retryListener = new RetryClickListener(this);
    private ListView listView;
    private CategoryListAdapter adapter;
    private View progressView, emptyView;
    private TextView emptyText;
    private Button retryButton;
    /**
     * Set from outside. The next onStart reloads once and then clears it.
     */
    private boolean pendingReload;
    private int listPadding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        listView = view.findViewById(R.id.list);
        progressView = view.findViewById(R.id.progressView);
        emptyView = view.findViewById(android.R.id.empty);
        emptyText = view.findViewById(R.id.txtvEmpty);
        retryButton = view.findViewById(R.id.btnEmpty);

        adapter = new CategoryListAdapter(getActivity(), categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(scrollListener);

        retryButton.setOnClickListener(retryListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        // Half a density pixel, rounded: density 3.0 gives 2, and density 2.0 gives 1.
        listPadding = Math.round((density * 0.5f));
        // Runs here because progressView and the list already exist by this point.
        loadCategories();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingReload) {
            loadCategories();
            pendingReload = false;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter from the list before the fragment is destroyed.
        listView.setAdapter(null);
        super.onDestroy();
    }

    public void setPendingReload(boolean pending) {
        pendingReload = pending;
    }

    public void loadCategories() {
        progressView.setVisibility(View.VISIBLE);
        ApiCall apiCall = new ApiCall(getActivity());
        // The shop id is written into the path using Locale.US, so the number always uses ASCII
        // digits.
        apiCall.setEndpoint(AppHelper.getFullUrl(getActivity(), String.format(Locale.US, "/shops/%d/classifications.json", ShopStore.getShopId(getActivity()))), "GET");
        apiCall.setResponseParser(new ClassificationsParser());
        apiCall.setCallback(new CategoriesResultListener(this));
        apiCall.execute();
    }

    void showResults(Bundle result) {
        int error = 0;
        boolean show = true;
        // Status 2 means there is data to parse, -2 means no connection, and any other value is a
        // failure. show is false only for status 2.
        switch (result.getInt("_status")) {
            case -2:
                error = R.string.error_no_connection;
                break;
            case 2:
                show = false;
                break;
            default:
                error = R.string.error_failed;
                break;
        }
        if (!show) {
            // Both lists are cleared before they are filled, so a reload never doubles the rows.
            categories.clear();
            allCategories.clear();
            ArrayList<Bundle> data = result.getParcelableArrayList("list");
            if (data != null) {
                for (Bundle bundle : data) {
                    Category category = new Category(bundle.getInt("id"), bundle.getString("name"), bundle.getInt("parent_id"));
                    category.imageUrl = bundle.getString("icon_url");
                    allCategories.add(category);
                    // Initially show only parent categories
                    if (category.parentId == 0) {
                        categories.add(category);
                    }
                }
                // The spacer row (itemId -1, no name) is added only when there is at least one
                // parent, so an empty result still shows the empty view.
                if (!categories.isEmpty()) {
                    Category dummy = new Category(-1, null, -1);
                    categories.add(0, dummy);
                }
            } else {
                // A success status that comes without a list counts as a failure.
                error = R.string.error_failed;
            }
        }
        // On success, error stays 0, so the empty text keeps whatever it showed before.
        if (error != 0) {
            emptyText.setText(error);
        }
        adapter.notifyDataSetChanged();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onStatusChanged(int status) {
        // Scrolls unless status is 0 and the list is already past the spacer. Item 1 lands
        // listPadding + status pixels below the top; for example, 2 + 48 = 50.
        if (listView != null && (status != 0 || listView.getFirstVisiblePosition() < 1)) {
            listView.setSelectionFromTop(1, listPadding + status);
        }
    }
}
