/*
 * RecyclerView adapter that shows a list of variants as shopping rows. Each row is inflated from
 * list_item_shopping into a ShoppingItemViewHolder carrying the given item-click listener. Each
 * row is bound from the variant at its position: a thumbnail through the shared Volley
 * ImageLoader, a title joining name, color and size, then price and quantity, with the footnote
 * hidden. The list is held by reference, so changes to it show only after the caller notifies the
 * adapter.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.toolbox.ImageLoader;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.List;

public class CartAdapter2 extends RecyclerView.Adapter<ShoppingItemViewHolder> {
    private List<Variant> variants;
    private AdapterView.OnItemClickListener itemClickListener;

    private ImageLoader imageLoader;

    public CartAdapter2(Context context, List<Variant> variants,
                               AdapterView.OnItemClickListener itemClickListener) {
        this.variants = variants;
        this.itemClickListener = itemClickListener;
        // The loader comes from the RequestManager instance for this context, so every row binds
        // through that one loader.
        imageLoader = RequestManager.getInstance(context).getImageLoader();
    }

    public ShoppingItemViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shopping,
                parent, false);
        return new ShoppingItemViewHolder(view, itemClickListener);
    }

    public void bindItemView(ShoppingItemViewHolder holder, int position) {
        Variant variant = variants.get(position);
        // Variants with a null or empty code get the special-item placeholder for both loading and
        // error; all others get the ordinary variant placeholder.
        if (TextUtils.isEmpty(variant.code)) {
            holder.thumbnail.setDefaultImageResId(R.drawable.default_special_item);
            holder.thumbnail.setErrorImageResId(R.drawable.default_special_item);
        } else {
            holder.thumbnail.setDefaultImageResId(R.drawable.default_variant);
            holder.thumbnail.setErrorImageResId(R.drawable.default_variant);
        }
        holder.thumbnail.setImageUrl(variant.sku, imageLoader);
        // Title example: name "Shirt", color "Blue", empty size gives "Shirt Blue"; empty parts
        // add no extra space.
        StringBuilder sb = new StringBuilder(variant.name);
        if (!TextUtils.isEmpty(variant.color)) {
            sb.append(" ")
                    .append(variant.color);
        }
        if (!TextUtils.isEmpty(variant.size)) {
            sb.append(" ")
                    .append(variant.size);
        }
        holder.title.setText(sb);
        // A codeless or unavailable variant gets no price text, which also clears any price left
        // from a recycled row.
        holder.price.setText(TextUtils.isEmpty(variant.code)
                || !variant.available ? null : AppHelper.formatRupees(variant.price));
        holder.quantity.setText(String.valueOf(variant.quantity));
        holder.footnote.setVisibility(View.GONE);
    }

    @Override
    public ShoppingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ShoppingItemViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return variants != null ? variants.size() : 0;
    }

}
