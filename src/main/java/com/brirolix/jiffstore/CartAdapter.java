/*
 * Binds cart variants to list rows using two layouts. Rows whose itemId is -1 use a heading layout
 * and cannot be clicked. All other rows get a full cart row whose views are cached in a
 * CartViewHolder. Which price fields show depends on three things: whether the variant has a code,
 * whether it is available, and a shop-wide flag read once in the constructor. Each bound row's
 * remove button gets a new listener that removes that variant through CartManager.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.List;

public class CartAdapter extends BaseListAdapter {
    final Context context;
    private final ImageLoader imageLoader;
    /**
     * Row whose divider is hidden, in addition to the last row. It starts at 0, so row 0 has no
     * divider until a value such as -1 is set.
     */
    private int hiddenDividerPosition;
    /**
     * Read from ShopStore once, when the adapter is built. It decides which of the two price
     * layouts an available item uses.
     */
    private boolean useSplitPrices;

    public CartAdapter(Context context, List<Variant> list) {
        super(context, R.layout.list_item_cart, R.id.title, list);
        this.context = context;
        imageLoader = RequestManager.getInstance(context).getImageLoader();
        useSplitPrices = ShopStore.hasPrice(context);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View getView(int position, View view, ViewGroup parent) {
        // Stays null for heading rows, which is why the binding below is skipped for them.
        CartViewHolder holder = null;
        if (view == null) {
            if (getItemViewType(position) == 0) {
                view = inflater.inflate(resource, parent, false);

                holder = new CartViewHolder(this);
                holder.thumbnail = view.findViewById(R.id.thumbnail);
                holder.title = view.findViewById(R.id.title);
                holder.size = view.findViewById(R.id.size);
                holder.txtvPrice = view.findViewById(R.id.txtvPrice);
                holder.price = view.findViewById(R.id.price);
                holder.exactPrice = view.findViewById(R.id.exact_price);
                holder.quantity = view.findViewById(R.id.quantity);
                holder.tip = view.findViewById(R.id.tip);
                holder.divider = view.findViewById(R.id.vDivider);
                holder.removeButton = view.findViewById(R.id.btnRemoveItem);
            } else {
                view = inflater.inflate(R.layout.list_item_cart_custom_heading, parent, false);
            }
            // Heading rows store a null holder, so a recycled heading view also gives null from
            // the getTag below.
            view.setTag(R.id.holder, holder);
        } else {
            // ListView only passes back a recycled view of the same view type, so the cast matches
            // the kind of row.
            holder = (CartViewHolder) view.getTag(R.id.holder);
        }

        Variant variant = (Variant) getItem(position);
        if (holder != null && variant != null) {
            // An empty or missing code marks a special request. Its only detail is the variant
            // colour, all prices are hidden, and it gets its own background.
            if (variant.code == null || variant.code.isEmpty()) {
                holder.thumbnail.setErrorImageResId(R.drawable.default_special_item);
                holder.thumbnail.setDefaultImageResId(R.drawable.default_special_item);
                holder.size.setText(variant.color);
                holder.txtvPrice.setVisibility(View.INVISIBLE);
                holder.price.setVisibility(View.INVISIBLE);
                holder.tip.setVisibility(View.INVISIBLE);
                holder.exactPrice.setVisibility(View.INVISIBLE);
                view.setBackgroundResource(R.drawable.list_item_special_request);
            } else {
                holder.thumbnail.setErrorImageResId(R.drawable.default_variant);
                holder.thumbnail.setDefaultImageResId(R.drawable.default_variant);
                holder.size.setText(variant.color + " " + variant.size);
                // This is the line total, formatted as rupees. For example, price 40 and quantity
                // 3 give 120. exactPrice shows the same number.
                holder.txtvPrice.setText(AppHelper.formatRupees(variant.price * variant.quantity));
                holder.exactPrice.setText(AppHelper.formatRupees(variant.price * variant.quantity));
                holder.price.setText(String.format(context.getString(R.string.rate_each), AppHelper.formatRupees(variant.price)));
                // With split prices, an available item shows the per-unit rate and exactPrice.
                // Otherwise it shows txtvPrice, the rate and the tip. Unavailable items show no
                // price at all.
                if (variant.available) {
                    if (useSplitPrices) {
                        holder.txtvPrice.setVisibility(View.INVISIBLE);
                        holder.price.setVisibility(View.VISIBLE);
                        holder.tip.setVisibility(View.INVISIBLE);
                        holder.exactPrice.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtvPrice.setVisibility(View.VISIBLE);
                        holder.price.setVisibility(View.VISIBLE);
                        holder.tip.setVisibility(View.VISIBLE);
                        holder.exactPrice.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.txtvPrice.setVisibility(View.INVISIBLE);
                    holder.price.setVisibility(View.INVISIBLE);
                    holder.tip.setVisibility(View.INVISIBLE);
                    holder.exactPrice.setVisibility(View.INVISIBLE);
                }
                // Clears any background that a recycled special-request row may have set.
                view.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }

            // The thumbnail URL is the sku, loaded through the shared Volley image loader. The
            // default and error images set above are used while it loads or if it fails.
            holder.thumbnail.setImageUrl(variant.sku, imageLoader);
            holder.title.setText(variant.name);
            holder.quantity.setText(String.valueOf(variant.quantity));

            // Example: with 5 rows and hiddenDividerPosition 2, rows 2 and 4 hide their divider.
            // With -1, only row 4 does.
            if ((hiddenDividerPosition > -1 && hiddenDividerPosition == position) || position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // A new listener on every bind ties the button to the variant now shown, so a recycled
            // row never removes the variant it showed before.
            holder.removeButton.setOnClickListener(new CartRemoveClickListener(this, variant));
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem must return a non-null Variant here. An itemId of -1 selects the heading layout,
        // type 1.
        Variant variant = (Variant) getItem(position);
        switch (variant.itemId) {
            case -1:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        Variant variant = (Variant) getItem(position);
        // Heading rows are not clickable; all other rows defer to the base adapter.
        if (variant.itemId == -1) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    /**
     * Left empty, so calling it does not replace the rows given to the constructor.
     */
    @Override
    public void setItems(List<? extends NamedItem> items) {
    }

    @Override
    public void restoreState(Bundle icicle) {
    }

    public void setHiddenDividerPosition(int position) {
        hiddenDividerPosition = position;
    }
}
