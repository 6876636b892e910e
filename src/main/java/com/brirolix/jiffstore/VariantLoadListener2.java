/*
 * Turns the loading state off when any page finishes, whether it failed or not. On an error, it
 * puts a no-connection or generic failure message into the empty view's text.
 */
package com.brirolix.jiffstore;

class VariantLoadListener2 implements PageLoadListener {
	final VariantListFragment fragment;

	VariantLoadListener2(VariantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageLoaded(int page, boolean lastPage,
	                         boolean failed) {
		fragment.setLoading(false);
	}

	@Override
	public void onError(int error) {
		// -2 signals a missing network connection
		fragment.emptyText.setText(error == -2
				? R.string.error_no_connection : R.string.error_failed);
	}
}
