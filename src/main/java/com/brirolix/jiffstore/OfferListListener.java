/*
 * Updates the offers screen when a page of offers has loaded. It sets the title, and while
 * endReached is false it fills the empty-state texts and highlights the offer named by the
 * launching intent.
 */
package com.brirolix.jiffstore;

import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;

class OfferListListener implements PageLoadListener {
    final OfferActivity activity;
    final OfferAdapter adapter;
    final ListView listView;

    OfferListListener(OfferActivity offerActivity, OfferAdapter offerAdapter, ListView listView) {
        this.activity = offerActivity;
        this.adapter = offerAdapter;
        this.listView = listView;
    }

    @Override
    public void onPageLoaded(int total, boolean append, boolean endReached) {
        // The title falls back to the offers string when the activity's adapter has no title data.
        String channelTitle = this.activity.adapter.getData();
        if (channelTitle == null) {
            channelTitle = this.activity.getString(R.string.offers);
        }
        this.activity.setTitle(AppHelper.makeSpannable(this.activity, channelTitle, 0));
        if (!endReached) {
            ((TextView) this.activity.findViewById(R.id.emptyHeader)).setText(R.string.offers_missed);
            ((TextView) this.activity.findViewById(R.id.emptyContent)).setText(R.string.offers_upcoming);
            // Without an "id" extra the id is -1, which highlights only an offer whose itemId is
            // -1.
            int id = this.activity.getIntent().getIntExtra("id", -1);
            this.adapter.highlightOffer(id, this.listView);
        }
    }

    @Override
    public void onError(int errorStringResId) {
    }
}
