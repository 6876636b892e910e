/*
 * Shows one order: a list header of prices, status and rewards, an optional info header, and the
 * line items below. The order either arrives ready-made as the "data" argument, with line items
 * paged through setupLineItems, or is fetched by token in loadOrder. loadOrder rebuilds the Order,
 * stores the shop's payment methods and binds the returned line items. showOrder fills every
 * header view from the held order and reruns after each reload, which handleEvent or a successful
 * payment result triggers. needsRefresh makes onStop leave the order's customer value with
 * StatusActivity as its pending token.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.model.PriceLine;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.network.ResultCallback;
import com.brirolix.jiffstore.parse.OrderParser;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderDetailsFragment extends BaseFragment {

    /**
     * Kept across view rebuilds so onActivityCreated can reattach it when order is already set;
     * null makes the next setupLineItems or bindLineItems call build a new one.
     */
    private PaginatedListAdapter lineAdapter = null;
    private ListView listView = null;

    private Button payButton = null;

    private View headerView = null;
    /**
     * Tracked so a later showOrder can remove this header before adding a fresh one.
     */
    private View infoHeaderView = null;

    private TextView orderLabel = null;
    private TextView sizeLabel = null;

    private ViewGroup amountLayout = null;
    private TextView totalLabel = null;

    private ViewGroup subtotalLayout = null;
    private TextView subtotalLabel = null;

    private ViewGroup discountLayout = null;
    private TextView discountLabel = null;

    private ViewGroup pointDiscountLayout = null;
    private TextView pointDiscountLabel = null;

    private TextView shippingRateLabel = null;
    private TextView deliveryTimeLabel = null;

    private ViewGroup rewardLayout = null;
    private TextView rewardPointsLabel = null;
    private TextView cancelReasonLabel = null;

    private MenuItem cancelMenuItem = null;

    private ViewGroup loadingLayout = null;

    /**
     * Set from the "refresh" argument or by handleEvent, and read in onStop.
     */
    private boolean needsRefresh = false;
    private boolean cancelPending = false;
    /**
     * Filled by loadOrder from the response; it stays null for an order passed in as "data", which
     * keeps the pay button hidden.
     */
    List<String> paymentMethods;

    /**
     * Package-visible for PayClickListener; null until passed in or loaded.
     */
    Order order = null;
    private boolean popOnStart = false;

    private View.OnClickListener payClickListener = new PayClickListener(this);

    public static OrderDetailsFragment newInstance(Bundle args) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is never invoked and the cancel item never exists.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_details, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loading progress
        loadingLayout = (ViewGroup) view.findViewById(R.id.loadingView);

        // main list
        listView = (ListView) view.findViewById(R.id.lvList);
        listView.setEmptyView(view.findViewById(R.id.emptyView));

        // action button
        payButton = (Button) view.findViewById(R.id.btnPay);
        payButton.setOnClickListener(payClickListener);

        // header view
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_line, listView, false);

        orderLabel = (TextView) headerView.findViewById(R.id.lblOrder);
        sizeLabel = (TextView) headerView.findViewById(R.id.lblSize);

        amountLayout = (ViewGroup) headerView.findViewById(R.id.amountLayout);
        totalLabel = (TextView) headerView.findViewById(R.id.lblTotal);

        subtotalLayout = (ViewGroup) headerView.findViewById(R.id.subtotalLayout);
        subtotalLabel = (TextView) headerView.findViewById(R.id.lblSubtotal);

        discountLayout = (ViewGroup) headerView.findViewById(R.id.discountLayout);
        discountLabel = (TextView) headerView.findViewById(R.id.lblDiscount);

        pointDiscountLayout = (ViewGroup) headerView.findViewById(R.id.pointDiscountLayout);
        pointDiscountLabel = (TextView) headerView.findViewById(R.id.lblPointDiscount);

        shippingRateLabel = (TextView) headerView.findViewById(R.id.lblShippingRate);
        deliveryTimeLabel = (TextView) headerView.findViewById(R.id.lblDeliveryTime);

        rewardLayout = (ViewGroup) headerView.findViewById(R.id.rewardLayout);
        rewardPointsLabel = (TextView) headerView.findViewById(R.id.lblRewardPoints);
        cancelReasonLabel = (TextView) headerView.findViewById(R.id.lblCancelReason);

        listView.addHeaderView(headerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.order_details);

        // show the passed order, or load it by its token
        if (order == null) {
            // A passed order is shown at once, and its line items come through the paginated
            // adapter's URL.
            if (getArguments().containsKey("data")) {
                order = getArguments().getParcelable("data");
                showOrder();
                setupLineItems();
            } else if (getArguments().containsKey("token")) {
                // Nothing is shown until the response arrives and showOrder runs from the
                // callback.
                loadOrder(getArguments().getString("token"),
                        getArguments().getString("level"));

                // getBoolean yields false when the key is absent, so the refresh is opt-in.
                needsRefresh = getArguments().getBoolean("refresh");
            }
        } else {
            showOrder();
            listView.setAdapter(lineAdapter);
        }

        AppHelper.trackScreenView(getActivity(), "OrderDetailsScreen");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (popOnStart) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu can be built before or after the order is known, so visibility is set here and
        // again in showOrder.
        inflater.inflate(R.menu.status_details, menu);

        cancelMenuItem = menu.findItem(R.id.mnuCancel);
        updateCancelVisibility();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The cancel item is handled through onRefresh, which acts only on a paid order with
            // no pending cancel.
            case R.id.mnuCancel:
                onRefresh();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onStop() {
        // The cast requires a StatusActivity host; the customer value is handed over only after a
        // refresh was requested or an event reloaded the order.
        if (needsRefresh && order != null) {
            StatusActivity activity = (StatusActivity) getActivity();
            activity.setPendingToken(order.customer);
        }

        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1100 is the request code PayClickListener uses. A successful payment reloads the
            // order by its token, as handleEvent does.
            case 1100:
                if (resultCode == Activity.RESULT_OK) {
                    // refresh order after success
                    loadOrder(order.customer, getArguments().getString("level"));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void handleEvent(String type, boolean foreground) {
        // refresh order details
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        loadingLayout.setClickable(false);
        loadingLayout.startAnimation(animation);


        // Reloads by the held order's token, or by the token it was opened with while its first
        // load is still on the way. The fade-in above is undone by fadeOutLoading, at the end of
        // showOrder or on a failed load.
        loadOrder(order != null ? order.customer : getArguments().getString("token"), getArguments().getString("level"));
        // Marks the order as changed so onStop passes its customer value on.
        needsRefresh = true;
    }

    @Override
    public void onRefresh() {
        // Passes the order under "data" and the level under "level" to
        // StatusActivity.showFragment.
        if (order.isPaid && !cancelPending) {
            AppHelper.trackButtonTap(getActivity(), "CancelOrderButton", null);

            Bundle arg = new Bundle();
            arg.putParcelable("data", order);
            arg.putString("level", getArguments().getString("level"));

            StatusActivity activity = (StatusActivity) getActivity();
            activity.showFragment(22, arg);
        }
    }

    /**
     * Fills every header view from order and decides the optional rows, the info header and the
     * pay button. Each reload calls it again, so every view is set on each call. Any exception,
     * such as a null string field hitting equals, is printed and also skips the final
     * fadeOutLoading.
     */
    @SuppressWarnings("deprecation")
    final void showOrder() {
        try {
            String pageTitle = String.format(getString(R.string.order_id), order.name);
            getActivity().setTitle(pageTitle);

            orderLabel.setText(String.format(getString(R.string.order_id), order.name));
            // street is checked first, so a "cancelled" street wins over any region. Otherwise
            // region picks the shipped, partial or canceled colour, and any other value gets the
            // unshipped colour.
            if (order.street.equals("cancelled")) {
                orderLabel.setTextColor(getResources().getColor(R.color.status_canceled));
            } else if (order.region.equals("fulfilled")) {
                orderLabel.setTextColor(getResources().getColor(R.color.status_shipped));
            } else if (order.region.equals("partial")) {
                orderLabel.setTextColor(getResources().getColor(R.color.status_partial));
            } else if (order.region.equals("declined")) {
                orderLabel.setTextColor(getResources().getColor(R.color.status_canceled));
            } else {
                orderLabel.setTextColor(getResources().getColor(R.color.status_unshipped));
            }

            // order.status is both the plural selector and the formatted count; 3, for example,
            // picks the plural form with 3 in it.
            sizeLabel.setText(
                    getResources().getQuantityString(R.plurals.order_size, order.status, order.status));

            totalLabel.setText(AppHelper.formatRupees(order.subtotal));
            // INVISIBLE keeps the total's space in the header. The total is shown when tax is
            // positive or region is anything but "unshipped".
            amountLayout.setVisibility(
                    (order.tax > 0f || !order.region.equals("unshipped")) ?
                            View.VISIBLE : View.INVISIBLE);

            subtotalLabel.setText(AppHelper.formatRupees(order.shipping));
            subtotalLayout.setVisibility(order.shipping > 0f ? View.VISIBLE : View.GONE);

            // Example: shipping 500, tax 450 and discount 20 give 30, and the row shows. With tax
            // 480 the result is 0 and the row hides, as it would for any negative result.
            float discount = (order.shipping - order.tax - order.discount);
            discountLabel.setText(AppHelper.formatRupees(discount));
            discountLayout.setVisibility(discount > 0f ? View.VISIBLE : View.GONE);

            pointDiscountLabel.setText(AppHelper.formatRupees(order.discount));
            pointDiscountLayout.setVisibility(order.discount > 0 ? View.VISIBLE : View.GONE);

            // A total of zero or less shows the "free" string instead of an amount.
            shippingRateLabel.setText(order.total > 0f ?
                    AppHelper.formatRupees(order.total) : getString(R.string.free));

            // Hidden when deliveredAt is at or after Order.FAR_FUTURE; the text is set either way.
            deliveryTimeLabel.setVisibility(
                    order.deliveredAt.getTime() < Order.FAR_FUTURE ?
                            View.VISIBLE : View.GONE);
            deliveryTimeLabel.setText(order.extras);

            rewardPointsLabel.setText(String.valueOf(order.rating));
            rewardLayout.setVisibility(order.rating > 0 ? View.VISIBLE : View.GONE);

            // binding header
            int headerIcon = R.drawable.ic_info_blue;
            String priceTitle = getString(R.string.total_bill_amt_info);
            String priceMessage = getString(R.string.total_bill_amt_desc);

            // Open and unshipped gets the default bill title and description with the blue icon.
            // Otherwise a giftMessage replaces the message, hides the title and picks blue for
            // isGift or the red warning. With neither, there is no info header.
            boolean shouldShowHeader;
            if (order.street.equals("open")
                    && order.region.equals("unshipped")) {
                shouldShowHeader = true;
                headerIcon = R.drawable.ic_info_blue;
            } else {
                if (order.giftMessage != null) {
                    shouldShowHeader = true;
                    headerIcon = order.isGift ? R.drawable.ic_info_blue : R.drawable.ic_warning_red;
                    priceTitle = null;
                    priceMessage = order.giftMessage;
                } else {
                    shouldShowHeader = false;
                    headerIcon = R.drawable.ic_info_blue;
                }
            }

            // Removing the previous info header first keeps repeated reloads from stacking
            // duplicates.
            if (infoHeaderView != null) {
                listView.removeHeaderView(infoHeaderView);
                infoHeaderView = null;
            }

            if (shouldShowHeader) {
                View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_info_line, listView, false);

                ImageView infoIcon = (ImageView) infoView.findViewById(R.id.info_icon);
                infoIcon.setImageResource(headerIcon);

                TextView title = (TextView) infoView.findViewById(R.id.txtv_price_title);
                title.setText(priceTitle);
                title.setVisibility(priceTitle == null ? View.GONE : View.VISIBLE);

                TextView message = (TextView) infoView.findViewById(R.id.txtv_price_message);
                message.setText(priceMessage);
                // Only a gift message is recoloured; the default bill text keeps the layout's
                // colour.
                if (order.giftMessage != null)
                    message.setTextColor(order.isGift ?
                            getResources().getColor(R.color.blue) :
                            getResources().getColor(R.color.red));

                listView.addHeaderView(infoView);
                infoHeaderView = infoView;
            }

            // order.city is formatted into the cancel_reason string, and this is the only place
            // the label is made visible.
            if (order.street.equals("cancelled")) {
                cancelReasonLabel.setText(
                        String.format(getString(R.string.cancel_reason), order.city));

                cancelReasonLabel.setVisibility(View.VISIBLE);
            }

            // Keeps the cancel item in step with isPaid whenever the order changes, as after a
            // reload.
            updateCancelVisibility();

            // if order has payments available
            if (paymentMethods != null
                    && paymentMethods.contains("online_payment")
                    && !order.street.equals("cancelled")
                    && (order.region.equals("fulfilled")
                    || order.region.equals("partial"))
                    && (order.postalCode == null
                    || order.postalCode.equals("pending"))) {
                // Reached only when the shop lists "online_payment", street is not "cancelled",
                // region is "fulfilled" or "partial", and postalCode is null or "pending". Any
                // other combination, or no payment methods, hides the button.
                payButton.setVisibility(View.VISIBLE);
            } else {
                payButton.setVisibility(View.GONE);
            }

            // Ends the loading fade-in started by handleEvent, and also runs after the first
            // display.
            fadeOutLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fill-after holds the faded state once the animation ends, and the layout no longer consumes
     * taps.
     */
    private void fadeOutLoading() {
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        out.setFillEnabled(true);
        out.setFillAfter(true);
        loadingLayout.setClickable(false);
        loadingLayout.startAnimation(out);
    }

    private void setupLineItems() {
        if (lineAdapter == null) {
            List<PriceLine> data = new ArrayList<>();

            OrderLineAdapter adapter = new OrderLineAdapter(getActivity(), data);
            lineAdapter = new PaginatedListAdapter(getActivity(), adapter, false);
            lineAdapter.setUrl(String.format(Locale.US, "jdb://lineitems/%d", order.itemId));
        }

        listView.setAdapter(lineAdapter);
    }

    /**
     * Builds the adapter from bundles already in the order response, with no URL set. loadOrder
     * clears lineAdapter first so the fresh items replace the old list.
     */
    private void bindLineItems(List<Bundle> items) {
        // if not paginated adapter, build one
        if (lineAdapter == null) {
            List<PriceLine> data = new ArrayList<>();

            for (Bundle b : items) {
                PriceLine line = new PriceLine(b.getInt("id"),
                        b.getInt("order_id"),
                        b.getInt("product_id"),
                        b.getInt("product_variant_id"),
                        b.getString("title"),
                        b.getFloat("price"),
                        b.getInt("quantity"),
                        b.getBoolean("available"),
                        b.getBoolean("requires_shipping"));

                data.add(line);
            }

            OrderLineAdapter adapter = new OrderLineAdapter(getActivity(), data);
            lineAdapter = new PaginatedListAdapter(getActivity(), adapter, false);
        }

        listView.setAdapter(lineAdapter);
    }

    private void loadOrder(String customer, String level) {
        String path;
        // "platform" reads the account order, and anything else, null included, reads the guest
        // order. Example: customer "ab12" with no level gives "/guest_orders/ab12.json".
        if (level != null && level.equals("platform")) {
            path = String.format(Locale.US, "/account/orders/%s.json", customer);
        } else {
            path = String.format(Locale.US, "/guest_orders/%s.json", customer);
        }

        ApiCall api = new ApiCall(getActivity());
        api.setEndpoint(AppHelper.getFullUrl(
                getActivity(), path), "GET");
        api.setResponseParser(new OrderParser());
        api.setCallback(new ResultCallback() {
            @Override
            public void onResult(Bundle result) {
                int status = result.getInt("_status");
                boolean failed;
                int errorMessage = 0;

                // -2 and any unknown status fade out the loading layout and show an alert with no
                // follow-up; 2 rebuilds the order.
                switch (status) {
                    case -2:
                        failed = true;
                        errorMessage = R.string.error_no_connection;
                        break;
                    case 2:
                        failed = false;
                        List<Bundle> lineBundles = result.getParcelableArrayList("list");
                        // Built fresh from the response. lineBundles.size() supplies the item
                        // count, so the response must carry a "list" entry.
                        order = new Order(result.getInt("id"),
                                result.getString("name"),
                                result.getString("token"),
                                result.getInt("order_number"),
                                result.getString("status"),
                                result.getString("cancel_reason"),
                                result.getString("fulfillment_status"),
                                result.getString("payment_status"),
                                result.getFloat("total_price"),
                                result.getFloat("subtotal_price"),
                                result.getFloat("total_line_items_price"),
                                result.getFloat("shipping_rate"),
                                result.getString("created_at"),
                                lineBundles.size(),
                                null,
                                result.getBoolean("cancancel"),
                                result.getString("order_type"),
                                result.getString("delivery_time"),
                                result.getStringArrayList("history"),
                                result.getString("shop_name"),
                                result.getString("shop_phone"),
                                result.getString("delivery_time_string"),
                                result.getBoolean("is_discount_success"),
                                result.getString("discount_note"),
                                result.getInt("reward_points_earned"),
                                result.getFloat("points_used_as_amount"),
                                result.getString("short_token"));

                        // Stored before showOrder, which reads it to decide on the pay button.
                        paymentMethods = result.getStringArrayList("shop_payment_methods");

                        // lineAdapter is cleared only after showOrder so that bindLineItems builds
                        // a new adapter from this response. An exception here is printed, and the
                        // case still counts as success.
                        try {
                            showOrder();
                            lineAdapter = null;
                            bindLineItems(lineBundles);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        failed = true;
                        errorMessage = R.string.error_failed;
                        break;
                }

                if (failed) {
                    fadeOutLoading();
                    DialogHelper.showAlertResource(getActivity(), 0, errorMessage,
                            0, R.string.ok, 0, 0, null);
                }
            }
        });
        api.execute();
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the item, then shows it only for a
     * non-null, paid order.
     */
    private void updateCancelVisibility() {
        if (cancelMenuItem != null) {
            cancelMenuItem.setVisible(order != null && order.isPaid);
        }
    }
}
