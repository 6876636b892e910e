/*
 * Lists offers fetched page by page from the offers endpoint. An OfferAdapter holding the rows is
 * wrapped in a PaginatedListAdapter, which is given the URL, the "title" data key and an
 * OffersParser. OfferListListener gets the inner adapter and the list view.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.brirolix.jiffstore.parse.OffersParser;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;

public class OfferActivity extends BaseActivity {

    PaginatedListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Offers drawer entry is hidden while this screen is the one showing.
        setHiddenDrawerItems(new Integer[]{R.id.nmOffers});
        setContentView(R.layout.activity_offers);

        //Adjust action bar
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(null);

        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        ListView listView = (ListView) findViewById(R.id.lvList);
        // emptyView is shown by the ListView whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.emptyView));

        // Adapter
        ArrayList data = new ArrayList<>();
        OfferAdapter aList = new OfferAdapter(this, data);
        adapter = new PaginatedListAdapter(this, aList, false);
        adapter.setUrl(AppHelper.getFullUrl(this, "/offers.json?source=mobile"));
        adapter.setDataKey("title");
        adapter.setParser(new OffersParser());
        adapter.setListener(new OfferListListener(this, aList, listView));
        listView.setAdapter(adapter);

        // track screen view
        AppHelper.trackScreenView(this, "OffersScreen");
    }

    /**
     * The BaseActivity hooks need no work here, because the adapter loads its own data.
     */
    @Override
    protected void onPrepareView() {

    }

    @Override
    protected void onAfterLayout() {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
