/*
 * Click handler for an offer view. It forwards the type and id captured at creation to the
 * fragment's listener as it is at tap time, and does nothing while none is set.
 */
package com.brirolix.jiffstore;

import android.view.View;

class OfferClickListener2 implements View.OnClickListener {
    final OfferFragment fragment;
    final String type;
    final int id;

    OfferClickListener2(OfferFragment fragment, String type, int id) {
        this.fragment = fragment;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) fragment.listener.onOfferSelected(type, id);
    }
}
