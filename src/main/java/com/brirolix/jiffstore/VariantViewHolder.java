package com.brirolix.jiffstore;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Caches a variant row's views so binding skips the view lookups.
 */
class VariantViewHolder {
	protected NetworkImageView thumbnailView;
	protected TextView titleView;
	protected TextView sizeView;
	protected TextView priceView;
	protected TextView exactPriceView;
	protected TextView quantityView;
	protected TextView addView;
	protected TextView tipView;
	final VariantListAdapter2 adapter;

	VariantViewHolder(VariantListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
