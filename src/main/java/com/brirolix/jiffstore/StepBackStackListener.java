package com.brirolix.jiffstore;

class StepBackStackListener implements android.support.v4.app.ah {
	final CheckoutActivity activity;

	StepBackStackListener(CheckoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// Looks up the fragment tagged "StepFragment" and updates the step indicators from it. The
		// cast assumes that tag holds an IndexedFragment.
		IndexedFragment f = (IndexedFragment) activity.f().a("StepFragment");
		activity.updateStepIndicators(f);
	}
}
