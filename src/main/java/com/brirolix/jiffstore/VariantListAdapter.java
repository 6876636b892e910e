/*
 * RecyclerView adapter over a list of Variant objects, where each variant's itemId decides its row
 * kind. getItemViewType maps id -2 to type 2 (pending), -1 to type 1 (suggestion header) and any
 * other id to type 0 (product). onCreateViewHolder inflates a layout for each type, and
 * onBindViewHolder fills product and header rows from the variant at the same position. The
 * selectionEnabled and showPendingItems flags are read only while binding, so rows that are
 * already bound keep their old state until rebound.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.toolbox.ImageLoader;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.List;

public class VariantListAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    /**
     * The list is held by reference, so changes made to the caller's list reach the adapter, but
     * visible rows update only after a notify call.
     */
    private List<Variant> variants;
    /**
     * Taken from the RequestManager instance for the given context and shared by every thumbnail
     * load.
     */
    private ImageLoader imageLoader;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Read only at bind time; setSelectionEnabled does not rebind rows that are already showing.
     */
    private boolean selectionEnabled;
    /**
     * Defaults to false. When true, product rows hide the tip and the price and show the exact
     * price instead.
     */
    private boolean showPendingItems;

    public VariantListAdapter(Context context,
                              List<Variant> variants,
                              AdapterView.OnItemClickListener listener) {
        super();
        this.variants = variants;
        this.itemClickListener = listener;
        this.imageLoader = RequestManager.getInstance(context).getImageLoader();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the variant's id, not from the position. For example, id -2 gives 2,
        // -1 gives 1, and 57 gives 0.
        final long itemId = getItemId(position);
        final int viewType;
        if (itemId == -2L) { // pending item
            viewType = 2;
        }
        else if (itemId == -1L) { // suggested items header
            viewType = 1;
        }
        else { // product
            viewType = 0;
        }
        return viewType;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ProductViewHolder viewHolder;
        // Type 2 gets a PendingViewHolder with no click listener, while types 0 and 1 share
        // ProductViewHolder with the item click listener.
        switch (viewType) {
            case 0:
                View productView = inflater.inflate(R.layout.list_item_variant_recycle, parent, false);
                viewHolder = new ProductViewHolder(productView, this.itemClickListener);
                break;
            case 1:
                View suggestionView = inflater.inflate(R.layout.list_header_suggestion, parent, false);
                viewHolder = new ProductViewHolder(suggestionView, this.itemClickListener);
                break;
            case 2:
                View pendingView = inflater.inflate(R.layout.list_item_pending, parent, false);
                viewHolder = new PendingViewHolder(pendingView);
                break;
            default:
                // getItemViewType here only returns 0, 1 or 2, so this branch is reached only if
                // that mapping changes.
                throw new RuntimeException("Invalid view type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The variant is fetched before the switch for every type, including pending rows that
        // never use it.
        final Variant variant = this.variants.get(position);
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                holder.thumbnail.setDefaultImageResId(R.drawable.default_variant);
                holder.thumbnail.setErrorImageResId(R.drawable.default_variant);
                // variant.sku is the address handed to the image loader; the default image shows
                // while loading and also on error.
                holder.thumbnail.setImageUrl(variant.sku, this.imageLoader);
                holder.title.setText(variant.name);
                // For example, color "Red" and size "M" display as "Red M".
                holder.size.setText(variant.color + " " + variant.size);
                holder.price.setText(AppHelper.formatRupees(variant.price));
                holder.exactPrice.setText(AppHelper.formatRupees(variant.price));
                // Both price views hold the same text; the flag only chooses which one is visible,
                // along with the tip.
                if (this.showPendingItems) {
                    holder.tip.setVisibility(View.GONE);
                    holder.price.setVisibility(View.GONE);
                    holder.exactPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tip.setVisibility(View.VISIBLE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.exactPrice.setVisibility(View.GONE);
                }
                // Every product bind hides the quantity and resets the cart icon, because a
                // recycled holder may carry state from an earlier row.
                holder.quantity.setVisibility(View.GONE);
                holder.addButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cart, 0);

                // A new listener is made on each bind so that it captures this row's variant.
                // Clearing it when selection is disabled stops a recycled row from adding an
                // earlier variant.
                if (selectionEnabled) {
                    holder.addButton.setOnClickListener(new AddVariantToCartListener(this, variant));
                } else {
                    holder.addButton.setOnClickListener(null);
                }
                break;
            case 1:
                holder.thumbnail.setDefaultImageResId(R.drawable.default_variant);
                holder.thumbnail.setErrorImageResId(R.drawable.default_variant);
                holder.thumbnail.setImageUrl(variant.sku, this.imageLoader);
                holder.title.setText(variant.name);
                holder.addButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cart, 0);
                // Header rows get no listener and are made non-clickable, so tapping their cart
                // icon does nothing.
                holder.addButton.setOnClickListener(null);
                holder.addButton.setClickable(false);
                break;
            // Pending rows are not bound and keep their inflated layout as it is.
            default:
                // noop
        }
    }

    @Override
    public long getItemId(int position) {
        // This id also decides the row's view type in getItemViewType.
        return this.variants.get(position).itemId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.variants != null ? this.variants.size() : 0;
    }
}
