/*
 * Reacts to paged variant loads. When any page finishes, failed or not, the loading state is
 * cleared. On an error, the empty text shows the no-connection message for -2 and the generic
 * failure message for any other value.
 */
package com.brirolix.jiffstore;

class VariantLoadListener implements PageLoadListener {
    final VariantActivity activity;

    VariantLoadListener(VariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(int page, boolean lastPage, boolean failed) {
        activity.setLoading(false);
    }

    @Override
    public void onError(int result) {
        activity.emptyText.setText(result == -2 ? R.string.error_no_connection : R.string.error_failed);
    }
}
