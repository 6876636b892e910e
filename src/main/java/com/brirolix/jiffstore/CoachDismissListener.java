/*
 * Closes the coach-mark dialog shown by VariantListFragment and turns notifications back on in the
 * hosting BaseActivity. The fragment's onActivityCreated turned them off while the coach mark was
 * still pending.
 */
package com.brirolix.jiffstore;

import android.app.Dialog;
import android.view.View;

class CoachDismissListener implements View.OnClickListener {
	final VariantListFragment fragment;
	final Dialog dialog;

	CoachDismissListener(VariantListFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		((BaseActivity) fragment.getActivity()).setSuppressNotifications(false);
	}
}
