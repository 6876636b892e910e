/*
 * Drives the final checkout step: it shows the coupon, reward points, payment methods and totals,
 * then builds and posts the order. onCreateView binds the views and the listener helpers, and
 * onActivityCreated restores a stored coupon and fills the summary. Taps reach this class through
 * CheckoutClickListener; submitOrder builds checkoutRequest, postOrder sends it, and
 * handleOrderResponse finishes the flow. The sign-in, OTP and coupon screens return through
 * onActivityResult by request code. Fields with package access are shared with the listener and
 * callback classes, which read them and reset some of them.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Attribute;
import com.brirolix.jiffstore.model.DeliverySlot;
import com.brirolix.jiffstore.model.Dimension;
import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.DeviceUtils;
import com.brirolix.jiffstore.util.ErrorHandler;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.util.ReminderScheduler;
import com.brirolix.jiffstore.util.ShopStore;
import com.brirolix.jiffstore.util.Stopwatch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReviewStepFragment extends IndexedFragment {
	/**
	 * Host activity, cast in onAttach; it supplies the checkout form data through getCheckoutData.
	 */
	private LoaderCallbacks loaderCallbacks;

	View couponBar = null;
	View couponInfoBar = null;
	TextView couponInfo = null;
	private Button addCouponButton = null;
	private ImageButton removeCouponButton = null;

	private TextView redeemInfo = null;
	private ProgressBar redeemInfoProgress = null;
	private View redeemPointsBar = null;
	private View guestRedeemPointsBar = null;
	private TextView availablePoints = null;
	CheckBox redeemPoints = null;
	TextView redeemMessage = null;
	private Button loginButton = null;

	private RadioGroup paymentOptions = null;
	private TextView itemCount = null;
	private View totalBar = null;
	private TextView totalDescription = null;
	private TextView totalAmount = null;
	private TextView totalDisclaimer = null;
	private Button submitButton = null;
	/**
	 * Shared with OrderResultCallback, which dismisses it and sets it to null. postOrder creates a
	 * new dialog only while this is null.
	 */
	ProgressDialogFragment progressDialog = null;

	/**
	 * Request body built by buildCheckoutRequest. It is null after any validation failure, and
	 * submitOrder checks for that before posting.
	 */
	private Bundle checkoutRequest = null;
	/**
	 * Applied coupon code; null means no coupon is applied. It is also sent as the coupon on the
	 * purchase analytics event.
	 */
	String couponCode = null;
	/**
	 * Read from the checkout data in buildCheckoutRequest and passed to the confirmation screen
	 * after a successful order.
	 */
	private DeliverySlot deliverySlot;
	/**
	 * Set only when a signed-in profile exists at view creation; it is used for the verify-email
	 * dialog.
	 */
	private String email;
	private final float zeroAmount = 0;
	private final View.OnClickListener clickListener = new CheckoutClickListener(this);
    private CompoundButton.OnCheckedChangeListener redeemPointsListener = new RedeemPointsCheckListener(this);
    private RadioGroup.OnCheckedChangeListener paymentOptionListener = new PaymentOptionListener(this);
	private final InputCallback inputCallback = new CouponResultHandler(this);
	
	public ReviewStepFragment() {
	}

	public static ReviewStepFragment newInstance(Bundle data) {
		ReviewStepFragment f = new ReviewStepFragment();
		f.setArguments(data);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkout, container, false);
		
		couponBar = view.findViewById(R.id.couponBar);
		couponInfoBar = view.findViewById(R.id.couponInfoBar);
		couponInfoBar.setVisibility(View.GONE);
		couponInfo = (TextView) view.findViewById(R.id.couponInfo);
		addCouponButton = (Button) view.findViewById(R.id.addCoupon);
		addCouponButton.setOnClickListener(clickListener);
		removeCouponButton = (ImageButton) view.findViewById(R.id.removeCoupon);
		removeCouponButton.setOnClickListener(clickListener);

		redeemInfo = (TextView) view.findViewById(R.id.redeemInfo);
		redeemInfo.setOnClickListener(clickListener);
		redeemInfoProgress = (ProgressBar) view.findViewById(R.id.redeemInfoProgress);
		redeemPointsBar = view.findViewById(R.id.redeemPointsBar);
		guestRedeemPointsBar = view.findViewById(R.id.guestRedeemPointsBar);
		// Signed-in users see their points bar and guests see the sign-in bar; onActivityResult
		// swaps them after a successful sign-in.
		if(ProfileStore.hasToken(getActivity())) {
			redeemPointsBar.setVisibility(View.VISIBLE);
			guestRedeemPointsBar.setVisibility(View.GONE);
			email = ProfileStore.getProfile(getActivity()).getString("email");
		} else {
			redeemPointsBar.setVisibility(View.GONE);
			guestRedeemPointsBar.setVisibility(View.VISIBLE);
		}
		availablePoints = (TextView) view.findViewById(R.id.availablePoints);
		redeemPoints = (CheckBox) view.findViewById(R.id.redeemPoints);
		redeemPoints.setOnCheckedChangeListener(redeemPointsListener);
		redeemMessage = (TextView) view.findViewById(R.id.redeemMessage);
		redeemMessage.setVisibility(View.GONE);
		loginButton = (Button) view.findViewById(R.id.login);
		loginButton.setOnClickListener(clickListener);

		paymentOptions = (RadioGroup) view.findViewById(R.id.paymentOptions);
		paymentOptions.setOnCheckedChangeListener(paymentOptionListener);
		itemCount = (TextView) view.findViewById(R.id.itemCount);
		totalBar = view.findViewById(R.id.totalBar);
		totalDescription = (TextView) view.findViewById(R.id.totalDescription);
		totalAmount = (TextView) view.findViewById(R.id.totalAmount);
		totalDisclaimer = (TextView) view.findViewById(R.id.totalDisclaimer);
		submitButton = (Button) view.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(clickListener);

		// cart_total_note is HTML, so it is rendered through Html.fromHtml.
		totalDisclaimer.setText(Html.fromHtml(getString(R.string.cart_total_note)));
		
		// false selects the regular cart items and true the special items, matching how
		// buildCheckoutRequest splits them into two line-item lists.
		List<Variant> cart = CartManager.getCartItems(getActivity(), false);
		List<Variant> specialCart = CartManager.getCartItems(getActivity(), true);
		boolean outOfStock = false;
		for (Variant p : cart) {
			if (!p.available) {
				outOfStock = true;
				break;
			}
		}
		
		// The disclaimer stays visible when any regular item is unavailable or any special item
		// exists. For example, one unavailable item among five regular items is enough to show it.
		if(!outOfStock && specialCart.isEmpty()) {
			totalDisclaimer.setVisibility(View.GONE);
		} else {
			totalDisclaimer.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host must implement LoaderCallbacks; otherwise the cast failure is rethrown with
			// the activity's string in the message.
			loaderCallbacks = (LoaderCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnStepDoneListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle couponInfo = CartManager.getCouponBundle(getActivity());
		if (couponInfo != null) {
			String code = couponInfo.getString("coupon", null);
			if (!TextUtils.isEmpty(code)) {
				// The stored coupon is cleared before entry reopens with its code, so the coupon
				// is applied again only through the coupon screen's result.
				CartManager.setCoupon(getActivity(), null, null);
				openCouponEntry(code);
			}
		}

		refreshSummary();
		// Screen and checkout-step analytics are sent only when the shop has products, the same
		// condition under which refreshSummary builds the summary.
		if(!ShopStore.getProducts(getActivity()).isEmpty()) {
			AppHelper.trackScreenView(getActivity(), "CheckoutScreen");
			AnalyticsTracker.trackCheckout(getActivity(), 3, null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A successful 1010 result reopens coupon entry with no code, then shows the points bar
		// with a fresh balance.
		case 1010:
			if (resultCode == Activity.RESULT_OK) {
				openCouponEntry((String) null);
				refreshPoints();
				redeemPointsBar.setVisibility(View.VISIBLE);
				guestRedeemPointsBar.setVisibility(View.GONE);
			}
			break;
		// 1011 is started by startLogin; success swaps the guest bar for the points bar without
		// reopening coupon entry.
		case 1011:
			if (resultCode == Activity.RESULT_OK) {
				refreshPoints();
				redeemPointsBar.setVisibility(View.VISIBLE);
				guestRedeemPointsBar.setVisibility(View.GONE);
			}
			break;
		// 1012 is the OTP screen started by submitOrder. On success submitOrder runs again and
		// checks phone verification a second time.
		case 1012:
			if (resultCode == Activity.RESULT_OK) {
				submitOrder();
			}
			break;
		// 1013 is the coupon screen. Its code and message are joined by a newline for the coupon
		// handler; for example, code "A1" and message "ok" give "A1\nok".
		case 1013:
			if (resultCode == Activity.RESULT_OK) {
		    	Bundle result = data.getBundleExtra("data");
		    	String code = result.getString("code");
		    	String message = result.getString("message");
		    	inputCallback.onInput(code+"\n"+message);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void onStepActive() {
	}

	private void refreshSummary() {
		try {
            // With no products the user gets an alert whose callback finishes the activity, and no
            // summary is built.
            if(ShopStore.getProducts(getActivity()).isEmpty()) {
                DialogHelper.showAlertResource(getActivity(), 0, R.string.no_delivery_options, 0, R.string.ok, 0, 0,
                        new FinishActivityCallback(this));
			} else {
				addShippingOptions();
				refreshPoints();
				itemCount.setText(String.valueOf(CartManager.getCartSize(getActivity())));
				if(ShopStore.hasPrice(getActivity())) {
					totalDescription.setText(R.string.total);
				}
				// The amount is formatted as rupees from the cart total.
				totalAmount.setText(AppHelper.formatRupees(CartManager.getCartTotal(getActivity())
                        - zeroAmount));
				// The total bar is hidden when the cart total is zero or less.
				totalBar.setVisibility(CartManager.getCartTotal(getActivity()) > 0?View.VISIBLE:View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one radio button per payment method and tags each with its Attribute, so
	 * buildCheckoutRequest can read the method's key from the checked button.
	 */
	private void addShippingOptions() {
		for (Attribute payOption : ShopStore.getPaymentMethods(getActivity())) {
			AppCompatRadioButton rbField = new AppCompatRadioButton(getActivity(), null, R.attr.groupRadioButtonStyle);
			rbField.setText(payOption.toString());
			rbField.setTag(payOption);
			AppHelper.resetTextView(rbField);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.list_item_vertical_padding), 0,
					getResources().getDimensionPixelSize(R.dimen.list_item_vertical_padding));
			paymentOptions.addView(rbField, params);
		}
		// The first child is checked by default. With no methods, getChildAt returns null, nothing
		// is checked, and buildCheckoutRequest later shows an alert asking for a payment option.
		RadioButton paymentButton = (RadioButton) paymentOptions.getChildAt(0);
		if (paymentButton != null)
			paymentButton.setChecked(true);
	}

	private void refreshPoints() {
		// Reads the balance from the stored profile each time, so it reflects the value saved by
		// setPoints after a redeem.
		String text = getString(R.string.balance_points, ProfileStore.getProfile(getActivity()).getInt("points"));
		availablePoints.setText(Html.fromHtml(text));
	}

	/**
	 * Returns to the no-coupon state: the coupon bar is shown, the info bar is hidden, and the
	 * stored cart coupon is removed.
	 */
	final void clearCoupon() {
		couponCode = null;
		couponInfoBar.setVisibility(View.GONE);
		couponBar.setVisibility(View.VISIBLE);
		CartManager.setCoupon(getActivity(), null, null);
	}
	
	/**
	 * Guests get a sign-in prompt instead. Signed-in users open the coupon screen with the given
	 * code, which may be null for an empty form, and its result comes back as request 1013.
	 */
	void openCouponEntry(String couponCode) {
		if (!ProfileStore.hasToken(getActivity())) {
			DialogHelper.showAlertOptions(getActivity(), getString(R.string.add_coupon), getString(R.string.coupon_sign_in), 0,
					getString(R.string.sign_in), getString(R.string.cancel), null, true, false, null, new LoginPromptCallback(this));
		} else {
			Intent intent = new Intent(getActivity(), CouponActivity.class);
			intent.putExtra("data", couponCode);
			startActivityForResult(intent, 1013);
		}
	}

	/**
	 * Shows a cancelable progress dialog and asks the server to validate points for the current
	 * shop. ProgressResultCallback receives both the fragment and the dialog.
	 */
	final void validatePoints() {
		ProgressDialogFragment progressDialog = DialogHelper.showProgressResource(getActivity(), R.string.waiting, true,
				new RedeemCallback(this));

		ApiCall task = new ApiCall(getActivity());
		// Locale.US keeps the shop id in ASCII digits whatever the device locale is.
		String endpoint = String.format(Locale.US, "/shops/%d/cart/validate_points.json", ShopStore.getShopId(getActivity()));
		task.setEndpoint(AppHelper.getFullUrl(getActivity(), endpoint), "GET");
		task.setResponseParser(new JsonToBundleParser());
		task.setTag("redeem");

		task.setCallback(new ProgressResultCallback(this, progressDialog));
		task.execute();
	}

	/**
	 * Status 2 is success. 4 carries messages in "errors", 401 fails without a message, -2 means
	 * no connection, and any other status is a generic failure. ErrorHandler.isVerificationError decides
	 * first, and the local outcome is shown only when it returns false.
	 */
	void handleRedeemResponse(Bundle result) {
		// isFailure starts false, so only status 2 leaves it unset and takes the success branch.
		boolean isFailure = false;
		String message = null;

		int status = result.getInt("_status");
		switch (status) {
		case 0:
		default:
			isFailure = true;
			message = getString(R.string.error_failed);
			break;
		case 2:
			// success
			break;
		case 4:
			// validation errors
			isFailure = true;
			message = AppHelper.joinErrors(getActivity(), result);
			break;
		case 401:
			// do nothing
			isFailure = true;
			break;
		case -2:
			message = getString(R.string.error_no_connection);
			isFailure = true;
			break;
		}

		if (ErrorHandler.isVerificationError(status, result)) {
			ErrorHandler.showVerifyEmailDialog(getActivity(), email);
		} else {
			if (isFailure) {
				DialogHelper.showAlert(getActivity(), null, message, 0, getString(R.string.ok), null, null, null);
				// Unchecking the box also fires RedeemPointsCheckListener, which hides the redeem
				// message.
				redeemPoints.setChecked(false);
			} else {
				// The server sends points as a double and the cast truncates them; for example,
				// 120.7 is stored as 120.
				ProfileStore.setPoints(getActivity(), (int) result.getDouble("points"));
				String msg = result.getString("message");
				redeemMessage.setText(msg);
				redeemMessage.setVisibility(View.VISIBLE);
				refreshPoints();
			}
		}
	}

	/**
	 * Opens sign-in; a successful result arrives as request 1011.
	 */
	final void startLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(intent, 1011);
	}

	final void requestPayWithPointsInfo() {
		// The small spinner stays visible until handlePointsInfo hides it.
		redeemInfoProgress.setVisibility(View.VISIBLE);
		ApiCall task = new ApiCall(getActivity());
		task.setEndpoint(AppHelper.getFullUrl(getActivity(), "/pay_with_points_info.json"), "GET");
		task.setResponseParser(new JsonToBundleParser());
		task.setCallback(new PointsInfoCallback(this));
		task.execute();
	}

	final void handlePointsInfo(Bundle result) {
		// The spinner is hidden whatever the status; non-success responses show nothing.
		redeemInfoProgress.setVisibility(View.GONE);
		int status = result.getInt("_status");
		if (status == 2) {
			List<Bundle> infos = result.getParcelableArrayList("info");
			// Only the first info entry is shown, with its messages joined by <br/> into one HTML
			// body.
			if (!infos.isEmpty()) {
				Bundle info = infos.get(0);
				DialogHelper.showAlertFull(getActivity(), null, info.getString("title"),
						TextUtils.join("<br/>", info.getStringArrayList("messages")), 0, getString(R.string.ok), null, null,
						true, false, null, Gravity.START, null);
			}
		}
	}

	/**
	 * Fills checkoutRequest from the checkout form, the cart and the stored settings. It sets the
	 * request to null when the form data is missing, the shop offers no delivery option, or no
	 * payment method is checked; the last two cases also show an alert.
	 */
	private void buildCheckoutRequest() {
		Bundle checkout = getCheckoutData();
		if (checkout == null) {
			checkoutRequest = null;
			return;
		}

		// The request is created here, before the later checks, which reset it to null if they
		// fail.
		checkoutRequest = new Bundle();

		ArrayList<Bundle> specialItems = new ArrayList<Bundle>();
		for(Variant variant:CartManager.getCartItems(getActivity(), true)) {
			Bundle bundle = new Bundle();
			// Special items carry a title of name and color, trimmed so that an empty color leaves
			// no trailing space.
			bundle.putString("title", (variant.name+" "+variant.color).trim());
			bundle.putInt("quantity", variant.quantity);
			specialItems.add(bundle);
		}
		checkoutRequest.putParcelableArrayList("special_line_items", specialItems);

		ArrayList<Bundle> variantItems = new ArrayList<Bundle>();
		for(Variant variant:CartManager.getCartItems(getActivity(), false)) {
			Bundle bundle = new Bundle();
			// Regular items are sent by their SKU code.
			bundle.putString("sku_id", variant.code);
			bundle.putInt("quantity", variant.quantity);
			variantItems.add(bundle);
		}
		checkoutRequest.putParcelableArrayList("variant_line_items", variantItems);

		checkoutRequest.putString("checkout", "Clearing");

		Bundle order = new Bundle();
		if (couponCode != null) {
			order.putString("coupon_code", couponCode);
		}
		if (redeemPoints.isChecked()) {
			order.putBoolean("pay_with_points", true);
		}
		order.putString("phone", checkout.getString("phone"));
		if(!TextUtils.isEmpty(checkout.getString("email"))) {
			order.putString("email", checkout.getString("email"));
		}
		// Kept in the field so the confirmation screen receives the slot after a successful order.
		deliverySlot = checkout.getParcelable("slot");
		order.putString("delivery_request_time", deliverySlot.requestTime);

		List<Dimension> deliveryOptions = ShopStore.getProducts(getActivity());
		if(deliveryOptions.isEmpty()) {
            // Null is set before the alert so that submitOrder re-enables the form instead of
            // posting.
            checkoutRequest = null;
			DialogHelper.showAlertResource(getActivity(), 0, R.string.no_delivery_options, 0, R.string.ok, 0, 0, null);
		} else {
			// Only the first delivery option is used, and its height is sent as the shipping rate.
			Dimension deliveryOption = deliveryOptions.get(0);
			order.putString("shipping_rate", String.valueOf(deliveryOption.height));
			order.putString("payment_id", String.valueOf(20));

			// -1 means no radio button in the group is checked.
			int shippingOptionId = paymentOptions.getCheckedRadioButtonId();
			if(shippingOptionId == -1) {
				checkoutRequest = null;
				DialogHelper.showAlertResource(getActivity(), 0, R.string.payment_option_required, 0, R.string.ok, 0, 0, null);
			} else {
				// The checked button's tag is the Attribute set in addShippingOptions, and its key
				// becomes payment_method_code.
				Attribute attribute = (Attribute) ((RadioButton) paymentOptions.findViewById(shippingOptionId)).getTag();
				order.putString("payment_method_code", attribute.key);
				order.putString("delivery_mode_code", checkout.getString("delivery_mode_code"));
				
				// Region codes and zip of the shipping address are fixed
				Bundle shipping = new Bundle();
				shipping.putString("name", checkout.getString("name"));
				shipping.putString("province", "340000");
				shipping.putString("city", "340800");
				shipping.putString("district", "340803");
				shipping.putString("address1", checkout.getString("address"));
				shipping.putString("company", null);
				shipping.putString("phone", checkout.getString("phone"));
				shipping.putString("zip", "560043");
				order.putBundle("shipping_address_attributes", shipping);
				
				SharedPreferences prefs = PrefsHelper.getPrefs(getActivity());
				// Location mode sends the stored coordinates, which default to 0 when absent; any
				// other mode sends the stored area id.
				if ("location".equals(prefs.getString("shop_select_mode", null))) {
					order.putFloat("lat", prefs.getFloat("shop_select_lat", 0));
					order.putFloat("lng", prefs.getFloat("shop_select_lng", 0));
				} else {
					order.putString("location_id", prefs.getString("shop_select_area_id", null));
				}
				
				checkoutRequest.putBundle("order", order);

				// The device id and platform type go alongside the order in the same request body.
				Bundle device = new Bundle();
				device.putString("id", DeviceUtils.getDeviceId(getActivity()));
				device.putString("type", "android");
				checkoutRequest.putBundle("device", device);
			}
		}
	}

	/**
	 * Signed-in users whose phone is not verified go to the OTP screen first, and request 1012
	 * calls back here on success. Otherwise the button stays disabled while the order is built and
	 * posted, and only the failure paths re-enable it.
	 */
	final void submitOrder() {
		// If logged in and phone not verified, send OTP first
		if (ProfileStore.hasToken(getActivity()) && !ProfileStore.isPhoneVerified(getActivity())) {
			Intent intent = new Intent(getActivity(), OtpActivity.class);
			startActivityForResult(intent, 1012);
		} else {
			// Disable form
			submitButton.setEnabled(false);

			buildCheckoutRequest();
			if (checkoutRequest == null) {
				// Enable form
				submitButton.setEnabled(true);
			} else {
				postOrder();
			}
		}
	}

	/**
	 * Logs the confirm tap with the elapsed minutes plus one (4 elapsed minutes gives "5"), then
	 * posts checkoutRequest to the signed-in or the guest endpoint.
	 */
	private void postOrder() {
		Bundle checkout = getCheckoutData();
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("Name", checkout.getString("name"));
		attributes.put("TimeToOrder", String.valueOf(Stopwatch.getElapsedMinutes() + 1));
		AppHelper.trackButtonTap(getActivity(), "ConfirmOrderButton", attributes);
		
		// An existing dialog is reused. OrderResultCallback dismisses and clears it before the
		// response is handled.
		if (progressDialog == null) {
			progressDialog = DialogHelper.showProgressResource(getActivity(), R.string.processing_order, false, null);
		}

		ApiCall task = new ApiCall(getActivity());
		String endpoint = ProfileStore.hasToken(getActivity()) ? "/shops/%d/order/create_custom_order.json"
				: "/shops/%d/order/custom_order.json";
		endpoint = String.format(Locale.US, endpoint, ShopStore.getShopId(getActivity()));
		task.setEndpoint(AppHelper.getFullUrl(getActivity(), endpoint), "POST");
		task.setResponseParser(new JsonToBundleParser());
		task.setCallback(new OrderResultCallback(this));
		task.execute(checkoutRequest);
	}

	/**
	 * Status 2 counts as success only with a non-empty token; the other statuses map as in
	 * handleRedeemResponse. A verification error or a failure re-enables submit, while success
	 * keeps it disabled and opens the confirmation screen.
	 */
	final void handleOrderResponse(Bundle result) {
		String message = null;
		// isFailure starts true; only a status 2 response that carries a token clears it.
		boolean isFailure = true;

		int status = result.getInt("_status");
		switch (status) {
		case 0:
		default:
			isFailure = true;
			message = getString(R.string.error_failed);
			break;
		case 2:
			// success
			String orderToken = result.getString("token");
			if (orderToken == null || orderToken.isEmpty()) {
				isFailure = true;
				message = getString(R.string.error_failed);
				new RuntimeException("No order token received");
			} else {
				isFailure = false;
			}
			break;
		case 4:
			// validation errors
			isFailure = true;
			message = AppHelper.joinErrors(getActivity(), result);
			break;
		case 401:
			// do nothing
			isFailure = true;
			break;
		case -2:
			message = getString(R.string.error_no_connection);
			isFailure = true;
			break;
		}

		if (ErrorHandler.isVerificationError(status, result)) {
			ErrorHandler.showVerifyEmailDialog(getActivity(), email);
			submitButton.setEnabled(true);
		} else {
			if (isFailure) {
				// Enable form
				DialogHelper.showAlert(getActivity(), getString(R.string.order_fail_title), message, 0, getString(R.string.ok),
						null, null, null);
				submitButton.setEnabled(true);
			} else {
				// Clean up
				CartManager.setCoupon(getActivity(), null, null);

				String url = result.getString("url");
				String orderToken = result.getString("token");
				
				String userEmail = ProfileStore.getProfile(getActivity()).getString("email");

				LineItemRepository db = AppHelper.getSharedClient(getActivity());
				// The order is saved locally only when a client is available.
				if (db != null)
					db.saveOrder(new Order(url, userEmail, new Date(), orderToken), ShopStore.getShopId(getActivity()));

				AnalyticsTracker.trackPurchase(getActivity(), orderToken, couponCode);
				// Schedules a reminder seven days ahead at 18:30. For example, an order placed on
				// a Monday morning schedules the following Monday at 18:30, keeping the current
				// seconds.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_WEEK, 7);
				calendar.set(Calendar.HOUR_OF_DAY,18);
				calendar.set(Calendar.MINUTE,30);
				ReminderScheduler.scheduleAt(getActivity(), calendar.getTimeInMillis());

				// Save cart items
				saveCartItems(CartManager.reloadCart(getActivity()));
				CartManager.clearCart(getActivity());
				
				Intent intent = new Intent(getActivity(), ConfirmationActivity.class);
				intent.putExtra("option", result.getString("instructions"));
				intent.putExtra("time", deliverySlot);
				// The thanks bundle is passed only when the response contains one.
				if (result.containsKey("thanks_message")) {
					intent.putExtra("data", result.getBundle("thanks_message"));
				}
				startActivity(intent);
			}
		}
	}

	/**
	 * Reads the checkout form data from the host activity. A null result makes
	 * buildCheckoutRequest produce no order.
	 */
	private Bundle getCheckoutData() {
		return loaderCallbacks.getLoaderData(17);
	}

	/**
	 * Records each item as a past purchase, matched by SKU or, when there is none, by name and
	 * color. A match keeps its id and its weight grows by one (3 becomes 4), while a new item
	 * starts at 1. Saving stops at the first failed write, and the result is the last write's
	 * outcome, so an empty list returns false.
	 */
	private boolean saveCartItems(List<Variant> cartItems) {
		LineItemRepository db = AppHelper.getSharedClient(getActivity());

		boolean result = false;

		for (Variant item : cartItems) {

			Variant existing = null;

			if (item.code != null) {
				// Simple lookup by item code
				existing = db.getPastPurchaseBySku(item.code);
			} else {
				// No item code: look up by item name and color
				existing = db.getPastPurchaseByTitleSize(item.name, item.color);
			}

			if (existing != null) {
				// Copy ID and increment weight
				item.itemId = existing.itemId;
				item.weight = existing.weight + 1;

				// Update last used time
				item.updatedAt = new Date();

				result = db.updatePastPurchase(item);
			} else {
				item.weight = 1;

				// Set last used time
				item.updatedAt = new Date();

				result = db.addPastPurchase(item);
			}

			// If a save failed, abort further saves
			if (!result)
				break;
		}

		db.close();

		// Clear sync time for recent items
		PrefsHelper.getPrefs(getActivity()).edit().remove("all_recents_sync_time").commit();

		return result;
	}
}
