/*
 * Shows a variant's details in a dialog with a quantity stepper and a cart button. A static flag
 * lets only one dialog exist at a time: newInstance returns null until the live one is dismissed
 * or cancelled. onCreate reads the arguments and whether the variant is in the cart. onCreateView
 * picks the price layout and wires three listener classes, which read and write the
 * package-private fields quantity, cartState and inCart. cartState is 1 for add by default, 0 for
 * in the cart and unchanged, 2 for update and -1 for remove.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.ShopStore;

public class VariantDetailsFragment extends DialogFragment {

	/**
	 * Static, so it is shared by all instances. It is false from a successful newInstance until
	 * onDismiss or onCancel, so callers must handle a null return.
	 */
	private static boolean canCreate = true;

	Variant variant;
	/**
	 * True when variant.code is non-null. It chooses the priced layout over the special-item
	 * layout.
	 */
	private boolean hasImage;

	String listType;

	Context context;

	/**
	 * Starts at 1 (add); onCreateView sets it to 0 for items in the cart, and the quantity
	 * listener changes it after that. The done listener switches on it.
	 */
	int cartState = 1;
	/**
	 * Working quantity shown in selectedQtyView; it is copied into the variant only when the done
	 * button is pressed.
	 */
	int quantity = 1;

	boolean inCart;
	/**
	 * -1 means no position was given, and analytics then leave out Position.
	 */
	int position = -1;

	TextView selectedQtyView;
	Button addToCartButton;
	Button increaseButton;
	Button decreaseButton;
	private ImageView removeButton;

	private NetworkImageView thumbnailView;
	private TextView titleView;
	private TextView unitView;
	private TextView priceView;
	private TextView exactPriceView;
	private TextView noteView;
	private TextView ratePerUnitView;
	private TextView tipView;

	private ImageLoader imageLoader;
	private ImageView infoIcon;
	private View infoLayout;
	private View priceLayout;
	private ImageView closeButton;

	private boolean showExactPrice;

	/**
	 * Each listener holds this fragment and works directly on its fields.
	 */
	final View.OnClickListener quantityClickListener = new VariantDialogQtyListener(this);
	final View.OnClickListener addClickListener = new VariantDialogDoneListener(this);
	final View.OnClickListener removeClickListener = new VariantDialogRemoveListener(this);

	/**
	 * Bitmap passed in by the caller, shown at once in place of the network image.
	 */
	private Bitmap option;

	public static VariantDetailsFragment newInstance(Variant data,
			Bitmap option, String list) {
		// Delegates with position -1, meaning no position.
		return newInstance(data, option, list, -1);
	}

	public static VariantDetailsFragment newInstance(Variant data,
			Bitmap option, String list, int position) {
		VariantDetailsFragment fragment = null;

		// While another dialog is live, nothing is built and null is returned.
		if (canCreate) {
			fragment = new VariantDetailsFragment();

			Bundle args = new Bundle();
			args.putParcelable("data", data);
			args.putParcelable("option", option);
			args.putString("list", list);
			args.putInt("position", position);

			fragment.setArguments(args);

			fragment.setCancelable(true);
			canCreate = false;
		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style is set before super.onCreate, ahead of the dialog being built.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Alert);
		super.onCreate(savedInstanceState);
		context = getActivity();

		Bundle args = getArguments();

		if (args != null) {
			variant = (Variant) args.getParcelable("data");
			hasImage = !(variant.code == null);
			option = (Bitmap) args.getParcelable("option");
			listType = args.getString("list");
			position = args.getInt("position", -1);
			// Cart membership is read once here and is not refreshed while the dialog is open.
			inCart = CartManager.isInCart(context, variant);
		}

		imageLoader = RequestManager.getInstance(context).getImageLoader();
		// Read once per dialog, unlike the list adapter, which rereads it on every data change.
		showExactPrice = ShopStore.hasPrice(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppHelper.trackScreenView(context, "VariantDetailsScreen");

		AnalyticsTracker.trackProductEvent(getActivity(), "detail", "product",
				variant);
		View rootView = inflater.inflate(R.layout.fragment_variant_details,
				container);

		thumbnailView = (NetworkImageView) rootView
				.findViewById(R.id.imgv_thumbnail);
		closeButton = (ImageView) rootView.findViewById(R.id.imgv_close);

		titleView = (TextView) rootView.findViewById(R.id.title);
		unitView = (TextView) rootView.findViewById(R.id.txtv_unit);
		priceView = (TextView) rootView.findViewById(R.id.txtv_price);
		tipView = (TextView) rootView.findViewById(R.id.tip);
		exactPriceView = (TextView) rootView.findViewById(R.id.txtv_exact_price);
		noteView = (TextView) rootView.findViewById(R.id.txtv_info);
		selectedQtyView = (TextView) rootView.findViewById(R.id.txtv_selected_qty);
		ratePerUnitView = (TextView) rootView.findViewById(R.id.txtv_rate_per_unit);

		increaseButton = (Button) rootView.findViewById(R.id.btn_qty_increase);
		decreaseButton = (Button) rootView.findViewById(R.id.btn_qty_decrease);
		addToCartButton = (Button) rootView.findViewById(R.id.btn_add_to_cart);
		removeButton = (ImageView) rootView.findViewById(R.id.btn_remove);

		infoLayout = rootView.findViewById(R.id.llyt_info);
		priceLayout = rootView.findViewById(R.id.llytPrice);

		infoIcon = (ImageView) rootView.findViewById(R.id.imgv_ic_info);

		// The passed bitmap shows at once and stays while the network image loads.
		thumbnailView.setImageBitmap(option);

		// The stepper starts from the variant's stored quantity; for an item in the cart, the
		// quantity listener compares its changes against this same value.
		quantity = variant.quantity;

		// Priced layout: color plus size as the unit, a rate line, and both the approximate and
		// the exact price texts filled in.
		if (hasImage) {
			thumbnailView.setErrorImageResId(R.drawable.default_variant);

			unitView.setText(variant.color + " " + variant.size);

			ratePerUnitView.setText(getString(R.string.price_rate,
					AppHelper.formatRupees(variant.price),
					variant.color, variant.size));

			priceView.setText(AppHelper.formatRupees(variant.price));
			exactPriceView.setText(AppHelper.formatRupees(variant.price));

			// If available and exact prices are enabled, only the exact price shows. If available
			// without them, the approximate price shows with a blue note. If unavailable, the
			// price area hides and a green note shows.
			if (variant.available) {
				priceLayout.setVisibility(View.VISIBLE);
				if (showExactPrice) {
					infoLayout.setVisibility(View.GONE);
					priceView.setVisibility(View.GONE);
					tipView.setVisibility(View.GONE);
					exactPriceView.setVisibility(View.VISIBLE);
				} else {
					noteView.setText(R.string.note_on_price);
					noteView.setTextColor(context.getResources().getColor(
							R.color.blue));
					infoIcon.setImageResource(R.drawable.ic_info_blue);
				}
			} else {
				priceLayout.setVisibility(View.GONE);

				noteView.setText(R.string.note_on_price_veg);
				noteView.setTextColor(context.getResources().getColor(
						R.color.primary_dark));
				infoIcon.setImageResource(R.drawable.ic_info_green);
			}
		} else {
			// Special item: only the color shows as the unit, and all price and info views are
			// hidden.
			thumbnailView.setErrorImageResId(R.drawable.default_special_item);

			unitView.setText(variant.color);

			ratePerUnitView.setVisibility(View.GONE);
			priceView.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
		}

		selectedQtyView.setText(String.valueOf(quantity));

		increaseButton.setOnClickListener(quantityClickListener);
		decreaseButton.setOnClickListener(quantityClickListener);

		addToCartButton.setOnClickListener(addClickListener);

		removeButton.setOnClickListener(removeClickListener);

		closeButton.setOnClickListener(new VariantCloseClickListener(this));

		// In the cart: cartState becomes 0, the button is disabled with the in-cart label, and the
		// remove icon shows. Otherwise cartState stays 1 for add.
		if (inCart) {
			cartState = 0;
			addToCartButton.setText(R.string.in_cart);
			addToCartButton.setEnabled(false);
			removeButton.setVisibility(View.VISIBLE);
		} else {
			removeButton.setVisibility(View.GONE);
		}

		titleView.setText(variant.name);

		// The network image from variant.barcode replaces the passed bitmap once loaded; the error
		// image chosen above shows if loading fails.
		thumbnailView.setImageUrl(variant.barcode, imageLoader);

		return rootView;
	}

	/**
	 * Both dismissal paths reset the flag so that the next newInstance can build a dialog.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		canCreate = true;
		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		canCreate = true;
		super.onCancel(dialog);
	}

}
