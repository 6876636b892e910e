/*
 * Holds the views of one product row for a RecyclerView adapter and turns a tap on the row into an
 * AdapterView-style item click. Each view is looked up once by id, and an id missing from the row
 * layout leaves its field null.
 */
package com.brirolix.jiffstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView thumbnail;
    public TextView title;
    public TextView size;
    public TextView tip;
    public TextView price;
    public TextView exactPrice;
    public TextView quantity;
    public TextView addButton;

    public ProductViewHolder(View itemView, AdapterView.OnItemClickListener clickListener) {
        super(itemView);
        thumbnail = (NetworkImageView) itemView.findViewById(R.id.thumbnail);
        title = (TextView) itemView.findViewById(R.id.title);
        size = (TextView) itemView.findViewById(R.id.size);
        tip = (TextView) itemView.findViewById(R.id.tip);
        price = (TextView) itemView.findViewById(R.id.price);
        exactPrice = (TextView) itemView.findViewById(R.id.exact_price);
        quantity = (TextView) itemView.findViewById(R.id.quantity);
        addButton = (TextView) itemView.findViewById(R.id.add);

        // The click listener may be null. The wrapper checks it on each tap, so rows can be built
        // without one.
        itemView.setOnClickListener(new ViewHolderClickListener(this, clickListener));
    }
}
