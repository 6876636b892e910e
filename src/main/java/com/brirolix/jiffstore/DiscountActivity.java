/*
 * Shows the current shop's discounts in a paginated list. onCreate wraps a DiscountAdapter in a
 * PaginatedListAdapter, points it at the shop's discounts URL, and gives it a DiscountsParser and
 * a state listener. The BaseActivity hooks are left empty, and the home button simply finishes the
 * screen.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.parse.DiscountsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.Locale;

public class DiscountActivity extends BaseActivity {
	TextView emptyText;
	PaginatedListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the offers entry in the drawer because this screen is that entry.
		setHiddenDrawerItems(new Integer[]{R.id.nmOffers});

		setContentView(R.layout.activity_list);
		getSupportActionBar().setIcon(R.drawable.ic_launcher_mask);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(null);

		// Initialize list adapter.
		ListView lv = (ListView) findViewById(R.id.lvList);
		// The list shows this view whenever the adapter has no rows; emptyText keeps a typed
		// handle to the same view.
		lv.setEmptyView(findViewById(R.id.emptyView));
		emptyText = (TextView) findViewById(R.id.emptyView);

		ArrayList list = new ArrayList<>();
		DiscountAdapter listAdapter = new DiscountAdapter(this, list);
		// The paginating adapter wraps the discount adapter and its backing list; the third
		// argument is passed as false.
		adapter = new PaginatedListAdapter(this, listAdapter, false);
		// Locale.US keeps the shop id formatted with ASCII digits whatever the device locale, so a
		// shop id of 12 always yields "/shops/12/discounts.json".
		adapter.setUrl(AppHelper.getFullUrl(this, String.format(Locale.US, "/shops/%d/discounts.json", ShopStore.getShopId(this))));
		adapter.setDataKey("title");
		adapter.setParser(new DiscountsParser());
		// The listener is built with this activity so it can react to the adapter's loading
		// states.
		adapter.setListener(new DiscountStateListener(this));

		lv.setAdapter(adapter);
		// Track screen view event.
		AppHelper.trackScreenView(this, "StoreOffersScreen");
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation just closes this screen rather than rebuilding a parent activity.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
