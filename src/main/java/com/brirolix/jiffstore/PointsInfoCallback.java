/*
 * Network callback that forwards the pay-with-points info response to the fragment's
 * handlePointsInfo.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

class PointsInfoCallback implements com.brirolix.jiffstore.network.ResultCallback {
	final ReviewStepFragment fragment;
	PointsInfoCallback(ReviewStepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Bundle data) {
		fragment.handlePointsInfo(data);
	}
}
