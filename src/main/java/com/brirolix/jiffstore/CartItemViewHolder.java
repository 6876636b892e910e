/*
 * Adds a cart-item row's extra views to the bubble and title that the base holder looks up: a
 * network-loaded thumbnail plus price, quantity and footnote texts, each found once in the
 * constructor.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class CartItemViewHolder extends MessageViewHolder {

    public NetworkImageView thumbnail;
    public TextView priceView;
    public TextView quantityView;
    public TextView footnoteView;

    public CartItemViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view, itemClickListener);
        thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        priceView = (TextView) view.findViewById(R.id.price);
        quantityView = (TextView) view.findViewById(R.id.quantity);
        footnoteView = (TextView) view.findViewById(R.id.footnote);
    }
}
