/*
 * Holds the views of one shopping row, found once by id when the holder is built so binding can
 * set them directly. It routes row clicks through ItemClickListener to the given item-click
 * listener.
 */
package com.brirolix.jiffstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class ShoppingItemViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView thumbnail;
    public TextView title;
    public TextView price;
    public TextView quantity;
    public TextView footnote;

    public ShoppingItemViewHolder(View itemView, AdapterView.OnItemClickListener itemClickListener) {
        super(itemView);
        thumbnail = (NetworkImageView) itemView.findViewById(R.id.thumbnail);
        title = (TextView) itemView.findViewById(R.id.title);
        price = (TextView) itemView.findViewById(R.id.price);
        quantity = (TextView) itemView.findViewById(R.id.quantity);
        footnote = (TextView) itemView.findViewById(R.id.footnote);

        // The whole row is clickable; a null listener is allowed, and ItemClickListener then
        // ignores the click.
        itemView.setOnClickListener(new ItemClickListener(this, itemClickListener));
    }
}
