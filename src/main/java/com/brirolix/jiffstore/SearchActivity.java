package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.brirolix.jiffstore.model.Count;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.SuggestionsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Classic search: recent searches from the database, the shop's suggestions once three characters
 * are typed, and a special request under either list. Submitting opens the results.
 */
public class SearchActivity extends android.support.v7.app.AppCompatActivity {
    SuggestionAdapter adapter;
    final List<Count> suggestions = new ArrayList<>();
    View noSuggestionsView;
    View suggestionsFooter;
    View recentSearchesView;
    SearchView searchView;
    ApiCall pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ListView listView = (ListView) findViewById(R.id.lvList);
        noSuggestionsView = findViewById(R.id.emptyView);
        suggestionsFooter = findViewById(R.id.incl_footer);
        recentSearchesView = findViewById(R.id.recentSearches);

        recentSearchesView.findViewById(R.id.btnClear).setOnClickListener(new ClearRecentSearchesListener(this));
        recentSearchesView.findViewById(R.id.btnSpecialRequest).setOnClickListener(new RecentSearchesSpecialRequestListener(this));
        suggestionsFooter.findViewById(R.id.btnSpecialRequest).setOnClickListener(new SearchSuggestionsSpecialRequestListener(this));

        adapter = new SuggestionAdapter(this, suggestions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        showRecentSearches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.mnuSearch);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchQueryTextListener(this));
        // Expanded before the listener is set, because the listener refuses expansion.
        MenuItemCompat.expandActionView(item);
        MenuItemCompat.setOnActionExpandListener(item, new SearchMenuItemListener(this));
        return true;
    }

    /**
     * The ten newest recent searches, with the history icon (count 1).
     */
    void showRecentSearches() {
        suggestions.clear();
        for (String title : AppHelper.getSharedClient(this).getRecentSearches(10)) {
            suggestions.add(new Count(0, title, 1));
        }
        recentSearchesView.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the shop for suggestions for the query; a newer request cancels the pending one.
     */
    static void startSearch(SearchActivity activity, String query) {
        if (activity.pendingRequest != null) {
            activity.pendingRequest.cancel();
        }
        activity.pendingRequest = new ApiCall(activity);
        activity.pendingRequest.setEndpoint(AppHelper.getFullUrl(activity, String.format(Locale.US, "/shops/%d/suggestions.json?q=%s", ShopStore.getShopId(activity), AppHelper.urlEncode(query))), "GET");
        activity.pendingRequest.setResponseParser(new SuggestionsParser());
        activity.pendingRequest.setTag("suggestions");
        activity.pendingRequest.setCallback(new SearchResultsCallback(activity));
        activity.pendingRequest.execute();
    }

    /**
     * Stores the query as the newest recent search and opens its results.
     */
    static void submitQuery(SearchActivity activity, String query) {
        LineItemRepository client = AppHelper.getSharedClient(activity);
        if (client.hasRecentSearch(query)) {
            client.touchRecentSearch(query);
        } else {
            client.addRecentSearch(query);
        }
        activity.startActivity(new Intent(activity, SearchResultActivity.class).putExtra("query", query));
    }
}
