/*
 * Caches the three child views of an offer row; the holder is stored as the row's tag under
 * R.id.holder.
 */
package com.brirolix.jiffstore;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class OfferViewHolder {
    public NetworkImageView banner;
    public TextView description;
    public TextView expiry;
}
