/*
 * Order list adapter whose order rows add a tappable shop phone, a delivery date block and
 * colour-coded status styling. Row kinds, the holder cached under R.id.holder, and restoring
 * orders from a saved "list" of bundles all follow the same scheme as NewOrderAdapter. Status
 * styling checks the street value first, then the region value.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.widget.TextViewEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order list mixing section headers (itemId 0) with order rows (any other itemId).
 */
public class OrderAdapter extends BaseListAdapter {
    public OrderAdapter(Context context, List<? extends NamedItem> list) {
        super(context, R.layout.list_item_order, 0, list);
    }

    @Override
    public void restoreState(Bundle state) {
        // With no state or no saved "list" nothing is added.
        if (state == null)
            return;
        ArrayList<Bundle> list = state.getParcelableArrayList("list");
        if (list == null)
            return;
        for (Bundle orderInfo : list) {
            // The 14th and 15th constructor arguments are always 0 and null. Keys missing from a
            // bundle give 0, false or null.
            add(new Order(
                    orderInfo.getInt("id"),
                    orderInfo.getString("name"),
                    orderInfo.getString("token"),
                    orderInfo.getInt("order_number"),
                    orderInfo.getString("status"),
                    orderInfo.getString("cancel_reason"),
                    orderInfo.getString("fulfillment_status"),
                    orderInfo.getString("financial_status"),
                    orderInfo.getFloat("total_price"),
                    orderInfo.getFloat("subtotal_price"),
                    orderInfo.getFloat("total_line_items_price"),
                    orderInfo.getFloat("shipping_rate"),
                    orderInfo.getString("created_at"),
                    0,
                    null,
                    orderInfo.getBoolean("cancancel"),
                    orderInfo.getString("order_type"),
                    orderInfo.getString("delivery_time"),
                    orderInfo.getStringArrayList("history"),
                    orderInfo.getString("shop_name"),
                    orderInfo.getString("shop_phone"),
                    orderInfo.getString("delivery_time_string"),
                    orderInfo.getBoolean("is_discount_success"),
                    orderInfo.getString("discount_note"),
                    orderInfo.getInt("reward_points_earned"),
                    orderInfo.getFloat("points_used_as_amount"),
                    orderInfo.getString("short_token")
            ));
        }
    }

    @Override
    public void setItems(List<? extends NamedItem> list) {
        // do nothing
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a header and type 1 an order row, so recycled views only go to rows of the
        // same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Order) getItem(position)).itemId == 0 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only order rows respond to clicks.
        return ((Order) getItem(position)).itemId != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Order Order = (Order) getItem(position);
        return Order.itemId == 0 ?
                getSectionView(Order, convertView, parent) :
                getOrderView(Order, convertView, parent);
    }

    private View getSectionView(Order Order, View convertView, ViewGroup parent) {
        // The section layout's root must be a TextView for the cast below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_section_simple, parent, false);
        ((TextView) convertView).setText(Order.name);
        return convertView;
    }

    private View getOrderView(Order info, View view, ViewGroup parent) {
        OrderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(resource, parent, false);
            holder = new OrderViewHolder();
            holder.orderNumberView = (TextView) view.findViewById(R.id.lblOrder);
            holder.amountView = (TextViewEx) view.findViewById(R.id.lblAmount);
            holder.dateView = (TextView) view.findViewById(R.id.lblDate);
            holder.shopNameView = (TextView) view.findViewById(R.id.lblShopName);
            holder.shopPhoneView = (TextView) view.findViewById(R.id.lblShopPhone);
            holder.dateLayout = (ViewGroup) view.findViewById(R.id.dateLayout);
            holder.deliveryTimeView = (TextView) view.findViewById(R.id.lblDeliveryTime);
            holder.statusLayout = (ViewGroup) view.findViewById(R.id.statusLayout);
            holder.statusView = (TextView) view.findViewById(R.id.lblStatus);
            holder.statusAccentView = view.findViewById(R.id.lblStatusAccent);
            view.setTag(R.id.holder, holder);
        } else {
            holder = (OrderViewHolder) view.getTag(R.id.holder);
        }
        // info.name fills the order_id format string.
        holder.orderNumberView.setText(String.format(getContext().getString(R.string.order_id), info.name));
        holder.statusView.setText(info.region);
        holder.amountView.setText(AppHelper.formatRupees(info.subtotal));
        // Shown when tax is positive or region is anything but "unshipped". For example, tax 0
        // with region "unshipped" is hidden, while tax 0 with "partial" is shown. INVISIBLE keeps
        // the space.
        holder.amountView.setVisibility(info.tax > 0 || !info.region.equals("unshipped") ? View.VISIBLE : View.INVISIBLE);
        holder.dateView.setText(SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(info.placedAt));
        holder.shopNameView.setText(info.paymentMethod);
        holder.shopPhoneView.setText(info.shippingMethod);
        // A new listener is attached on each bind. It reads the view's text at click time, so it
        // dials the shippingMethod text the row is showing then.
        holder.shopPhoneView.setOnClickListener(new OrderDeliveryClickListener(this));
        // far-future dates are hidden
        holder.dateLayout.setVisibility(info.deliveredAt.getTime() >= Order.FAR_FUTURE ? View.GONE : View.VISIBLE);
        holder.deliveryTimeView.setText(info.extras);
        // A street of "cancelled" wins over any region. Otherwise region picks shipped, partial or
        // declined, and any other value falls back to unshipped. Declined reuses the cancelled
        // colours. Every branch sets the text, text colour, accent and layout background, so a
        // recycled row never keeps the previous order's styling.
        if (info.street.equals("cancelled")) {
            holder.statusView.setText(R.string.status_canceled);
            holder.statusView.setTextColor(getContext().getResources().getColor(R.color.status_canceled));
            holder.statusAccentView.setBackgroundColor(getContext().getResources().getColor(R.color.status_canceled));
            holder.statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.status_canceled_accent));
        } else if (info.region.equals("fulfilled")) {
            holder.statusView.setText(R.string.status_shipped);
            holder.statusView.setTextColor(getContext().getResources().getColor(R.color.status_shipped));
            holder.statusAccentView.setBackgroundColor(getContext().getResources().getColor(R.color.status_shipped));
            holder.statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.status_shipped_accent));
        } else if (info.region.equals("partial")) {
            holder.statusView.setText(R.string.status_partial);
            holder.statusView.setTextColor(getContext().getResources().getColor(R.color.status_partial));
            holder.statusAccentView.setBackgroundColor(getContext().getResources().getColor(R.color.status_partial));
            holder.statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.status_partial_accent));
        } else if (info.region.equals("declined")) {
            holder.statusView.setText(R.string.status_declined);
            holder.statusView.setTextColor(getContext().getResources().getColor(R.color.status_canceled));
            holder.statusAccentView.setBackgroundColor(getContext().getResources().getColor(R.color.status_canceled));
            holder.statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.status_canceled_accent));
        } else {
            holder.statusView.setText(R.string.status_unshipped);
            holder.statusView.setTextColor(getContext().getResources().getColor(R.color.status_unshipped));
            holder.statusAccentView.setBackgroundColor(getContext().getResources().getColor(R.color.status_unshipped));
            holder.statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.status_unshipped_accent));
        }
        return view;
    }
}
