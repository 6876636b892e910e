package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class ProgressResultCallback implements ResultCallback {

	private final ReviewStepFragment f;
	private final ProgressDialogFragment progress;
	
	ProgressResultCallback(ReviewStepFragment f, ProgressDialogFragment progress) {
		this.f = f;
		this.progress = progress;
	}

	@Override
	public void onResult(Bundle result) {
		// progress is null when DialogHelper.showProgress could not show it. The points answer is
		// handled either way.
		if (progress != null) { progress.dismiss(); }
		f.handleRedeemResponse(result);
	}
}
