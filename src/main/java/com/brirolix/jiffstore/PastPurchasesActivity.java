/*
 * Shows the customer's past purchases by placing PastPurchasesFragment in the drawer layout's
 * container. A cart-state listener is registered with CartManager only while the activity is
 * started.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.MenuItem;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;
import com.brirolix.jiffstore.util.CartManager;

/**
 * Shows past purchases
 */
public class PastPurchasesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// track screen view
		AppHelper.trackScreenView(this, "PastPurchaseScreen");

		setContentView(R.layout.activity_drawer);
		// The list type is set right after the layout, before the fragment is added.
		setListType("Past Purchases");

		// Apply fragment
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new PastPurchasesFragment()).commit();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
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
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handed to CartManager in onStart and removed again in onStop.
	 */
	CartDataListener purchasesListener = new PastPurchasesLifecycleListener(this);

	/**
	 * The listener is registered here and removed in onStop, so cart state changes reach it only
	 * while the screen is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		CartManager.addStateListener(purchasesListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CartManager.removeStateListener(purchasesListener);
	}
}
