/*
 * Keeps the checkout activity's step indicators in sync: each back stack change looks up the
 * fragment tagged "StepFragment", which may be null, and passes it to updateStepIndicators.
 */
package com.brirolix.jiffstore;

class StepBackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
	final CheckoutActivity activity;

	StepBackStackListener(CheckoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged() {
		IndexedFragment f = (IndexedFragment) activity.getSupportFragmentManager().findFragmentByTag("StepFragment");
		activity.updateStepIndicators(f);
	}
}
