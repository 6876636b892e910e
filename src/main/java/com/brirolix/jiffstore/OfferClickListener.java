/*
 * Toggles one offer row's description on tap. A closed row expands, is recorded in the adapter's
 * addedOfferIds and is scrolled to; an open row collapses and is dropped from the set.
 */
package com.brirolix.jiffstore;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

class OfferClickListener implements View.OnClickListener {
    final Integer offerId;
    final ListView list;
    final OfferAdapter adapter;
    final View description;

    OfferClickListener(OfferAdapter offerAdapter, Integer num, View view, ListView listView) {
        this.adapter = offerAdapter;
        this.offerId = num;
        this.description = view;
        this.list = listView;
    }

    @Override
    public void onClick(View v) {
        if (!this.adapter.addedOfferIds.contains(this.offerId)) {
            this.adapter.expand(this.description);
            this.adapter.addedOfferIds.add(this.offerId);
            new Handler().post(new OfferScrollDelayRunnable(this));
            return;
        }
        this.adapter.collapse(this.description);
        // offerId is an Integer, so List.remove(Object) removes that value rather than the element
        // at that index.
        this.adapter.addedOfferIds.remove(this.offerId);
    }
}
