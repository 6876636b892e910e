/*
 * Lists orders in a ListView with two row kinds: entries whose itemId is 0 render as plain section
 * headers, and all others render as order rows through a cached NewOrderViewHolder. restoreState
 * rebuilds orders from a saved bundle's "list" of per-order bundles and appends them with add.
 * setItems is overridden to ignore the list passed in.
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

public class NewOrderAdapter extends BaseListAdapter {
    public NewOrderAdapter(Context context, List<? extends NamedItem> list) {
        super(context, R.layout.list_item_order_new, 0, list);
    }

    @Override
    public void restoreState(Bundle state) {
        // A null state or a missing "list" entry leaves the adapter's contents unchanged.
        if(state == null)
            return;
        ArrayList<Bundle> list = state.getParcelableArrayList("list");
        if(list == null)
            return;
        for (Bundle orderInfo : list) {
            // Each key feeds one Order constructor argument in order, but the 14th and 15th
            // arguments are fixed at 0 and null. Absent keys fall back to Bundle defaults: 0,
            // false or null.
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
        // Headers are type 0 and orders type 1, matching getItemViewType, so ListView only hands a
        // header's view to a header and an order's view to an order.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Order)getItem(position)).itemId == 0 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return ((Order)getItem(position)).itemId != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item, header or not, is cast to Order.
        final Order Order = (Order)getItem(position);
        return Order.itemId == 0 ?
                getSectionView(Order, convertView, parent) :
                getOrderView(Order, convertView, parent);
    }

    private View getSectionView(Order Order, View convertView, ViewGroup parent) {
        // The section layout's root is cast straight to TextView.
        if(convertView == null)
            convertView = inflater.inflate(R.layout.list_section_simple, parent, false);
        ((TextView)convertView).setText(Order.name);
        return convertView;
    }

    private View getOrderView(Order info, View view, ViewGroup parent) {
        NewOrderViewHolder holder;
        if(view == null) {
            view = inflater.inflate(resource, parent, false);
            holder = new NewOrderViewHolder();
            holder.orderNumberView = (TextView) view.findViewById(R.id.order);
            holder.amountView = (TextViewEx) view.findViewById(R.id.amount);
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.storeView = (TextView) view.findViewById(R.id.store);
            holder.deliveryTimeView = (TextView) view.findViewById(R.id.deliveryTime);
            holder.statusView = (TextView) view.findViewById(R.id.status);
            // The holder is stored under the R.id.holder key, so later binds of a recycled view
            // skip the findViewById calls.
            view.setTag(R.id.holder, holder);
        } else {
            holder = (NewOrderViewHolder) view.getTag(R.id.holder);
        }
        holder.orderNumberView.setText(info.name);
        holder.statusView.setText(info.street);
        holder.amountView.setText(AppHelper.formatRupees(info.subtotal));
        // INVISIBLE keeps the amount's space in the row; the amount only shows when shipping is
        // above zero.
        holder.amountView.setVisibility(info.shipping > 0 ? View.VISIBLE : View.INVISIBLE);
        // Uses the medium date style of the default locale.
        holder.dateView.setText(SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(info.placedAt));
        holder.storeView.setText(info.paymentMethod);
        holder.deliveryTimeView.setText(info.extras);
        return view;
    }
}
