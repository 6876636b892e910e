/*
 * Closes the review fragment's activity whichever dialog button was pressed.
 */
package com.brirolix.jiffstore;

class FinishActivityCallback implements IntCallback {
	
	private final ReviewStepFragment f;
	
	FinishActivityCallback(ReviewStepFragment f) {
		this.f = f;
	}

	@Override
	public void onButtonClick(int button) {
		f.getActivity().finish();
	}
}
