/*
 * Supplies the rows of a variant list. Spacer rows and product rows are kept apart by view type.
 * For each product row it asks CartManager whether the variant is in the cart: if so, it shows the
 * cart quantity with an update label; if not, it shows an add label wired to
 * VariantAddClickListener. Whether exact prices show is cached and reread before each data-change
 * notification. restoreState appends variants rebuilt from a saved bundle of products.
 */
package com.brirolix.jiffstore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for Variant rows. Items whose itemId is -1 become blank spacer views of fixed
 * height. All other items use the variant row layout with a view holder.
 */
public class VariantListAdapter2 extends BaseListAdapter {

	private final Context context;
	private final ImageLoader imageLoader;
	/**
	 * Passed on as the ListType analytics property when a row's add button is tapped.
	 */
	String listType;

	/**
	 * Read at construction and again on every notifyDataSetChanged, so a store setting change
	 * shows on the next redraw.
	 */
	private boolean showExactPrice;

	public VariantListAdapter2(Context context, List<Variant> list,
			String listType) {
		super(context, R.layout.list_item_variant, R.id.title, list);
		this.context = context;
		this.imageLoader = RequestManager.getInstance(context).getImageLoader();

		this.showExactPrice = ShopStore.hasPrice(context);
		this.listType = listType;
	}

	/**
	 * Overridden with an empty body, so calls here leave the adapter's items unchanged.
	 */
	@Override
	public void setItems(List<? extends NamedItem> items) {
	}

	/**
	 * The setting is refreshed before super notifies, because the redraw that follows reads it.
	 */
	@Override
	public void notifyDataSetChanged() {
		this.showExactPrice = ShopStore.hasPrice(getContext());
		super.notifyDataSetChanged();
	}

	/**
	 * Must cover both values from getItemViewType so that the ListView recycles spacer and product
	 * views separately.
	 */
	@Override
	public int getViewTypeCount() {
		// Return the number of layouts with different ids
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Variant variant = (Variant) getItem(position);

		// itemId -1 marks a spacer and gives type 0; every other id gives type 1.
		switch (variant.itemId) {
		case -1: // Dummy view type
			return 0;
		default:
			return 1;
		}
	}

	@SuppressLint("ViewTag")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView here is already a spacer, because the view types are pooled
		// apart. Only a new one needs its fixed height from dummy_header_height.
		if (getItemViewType(position) == 0) { // Dummy view type
			if (convertView == null) {
				convertView = new View(getContext());
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources()
								.getDimensionPixelSize(
										R.dimen.dummy_header_height)));
			}
		} else {
			// Holder pattern implementation
			VariantViewHolder holder = null;

			// The holder is stored under the R.id.holder tag key, and a recycled row reads it back
			// instead of repeating findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(resource, parent, false);

				holder = new VariantViewHolder(this);
				holder.thumbnailView = (NetworkImageView) convertView
						.findViewById(R.id.thumbnail);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.sizeView = (TextView) convertView.findViewById(R.id.size);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.price);
				holder.exactPriceView = (TextView) convertView
						.findViewById(R.id.exact_price);
				holder.quantityView = (TextView) convertView
						.findViewById(R.id.quantity);
				holder.addView = (TextView) convertView.findViewById(R.id.add);
				holder.tipView = (TextView) convertView.findViewById(R.id.tip);

				convertView.setTag(R.id.holder, holder);
			} else {
				holder = (VariantViewHolder) convertView.getTag(R.id.holder);
			}

			final Variant item = (Variant) getItem(position);

			// An empty code counts like a missing one and gives the special-item look.
			if (item.code != null && !item.code.isEmpty()) {
				holder.thumbnailView.setDefaultImageResId(R.drawable.default_variant);
				holder.thumbnailView.setErrorImageResId(R.drawable.default_variant);

				holder.sizeView.setText(item.color + " " + item.size);

				holder.priceView.setText(AppHelper.formatRupees(item.price));
				holder.exactPriceView.setText(AppHelper.formatRupees(item.price));

				// Each branch sets all three price views because a recycled row may carry
				// visibility from an earlier item. INVISIBLE keeps their space, so rows keep one
				// height.
				if (item.available) {
					if (showExactPrice) {
						holder.priceView.setVisibility(View.INVISIBLE);
						holder.tipView.setVisibility(View.INVISIBLE);
						holder.exactPriceView.setVisibility(View.VISIBLE);
					} else {
						holder.priceView.setVisibility(View.VISIBLE);
						holder.tipView.setVisibility(View.VISIBLE);
						holder.exactPriceView.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.priceView.setVisibility(View.INVISIBLE);
					holder.tipView.setVisibility(View.INVISIBLE);
					holder.exactPriceView.setVisibility(View.INVISIBLE);
				}
			} else {
				// Special item: placeholder images, color only, and no prices.
				holder.thumbnailView.setDefaultImageResId(R.drawable.default_special_item);
				holder.thumbnailView.setErrorImageResId(R.drawable.default_special_item);

				holder.sizeView.setText(item.color);

				holder.priceView.setVisibility(View.INVISIBLE);
				holder.tipView.setVisibility(View.INVISIBLE);
				holder.exactPriceView.setVisibility(View.INVISIBLE);
			}

			holder.titleView.setText(item.name);


			// The thumbnail URL comes from item.sku.
			holder.thumbnailView.setImageUrl(item.sku, imageLoader);

			// Example: if the cart holds 3 of this code, item.quantity becomes 3 and is shown
			// through the added_to_cart_qty format, and the add view loses its listener.
			if (CartManager.isInCart(getContext(), item)) {
				holder.addView.setText(R.string.update_qty);
				holder.addView.setCompoundDrawables(null, null, null, null);
				// getView writes the cart quantity into the shared Variant object, so other
				// readers of this item see it too.
				item.quantity = CartManager.getQuantity(getContext(),
						item.code);
				holder.quantityView.setText(String.format(
						context.getString(R.string.added_to_cart_qty),
						item.quantity));
				holder.quantityView.setVisibility(View.VISIBLE);
				holder.addView.setOnClickListener(null);
				holder.addView.setClickable(false);
			} else {
				holder.addView.setText(R.string.add);
				holder.addView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_cart, 0);
				// Reset to 1 so that an add from this row puts in one unit.
				item.quantity = 1;
				holder.quantityView.setVisibility(View.GONE);
				// A new listener is bound to this row's current item on each bind, because
				// recycled rows change items.
				holder.addView.setOnClickListener(new VariantAddClickListener(this, item));
			}
		}

		return convertView;
	}

	/**
	 * Expects a "list" of product bundles, each with its own "list" of variant bundles. Rows are
	 * appended with add, so existing items stay. Example: two products with 3 and 1 variants
	 * append 4 rows.
	 */
	@Override
	public void restoreState(Bundle savedState) {
		if (savedState != null) {

			ArrayList<Bundle> products = savedState.getParcelableArrayList("list");

			if (products != null) {
				for (Bundle product : savedState
						.<Bundle>getParcelableArrayList("list")) {
					for (Bundle variant : product.<Bundle>getParcelableArrayList("list")) {
						// Every restored variant takes its product's title and 0 as the first
						// argument.
						add(new Variant(0, variant.getInt("id"),
								variant.getInt("jproduct_id"),
								product.getString("title"),
								variant.getString("quantity_unit_name"),
								variant.getString("quantity"),
								variant.getString("image_url_thumb"),
								variant.getString("image_url"),
								variant.getString("image_url_full"),
								variant.getFloat("mrp"),
								variant.getString("sku_id"),
								variant.getBoolean("show_mrp")));
					}
				}
				// Called once after all rows are added; a null state or a missing list skips it.
				notifyDataSetChanged();
			}
		}
	}
}
