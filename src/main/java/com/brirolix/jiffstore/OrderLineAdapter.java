/*
 * Lists the price lines of an order using a recycled row layout and a view holder. Each row shows
 * the name, units and rupee total. Untaxed lines show the status label and critical colors; taxed
 * lines hide it and use medium colors.
 */
package com.brirolix.jiffstore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.PriceLine;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.widget.TextViewEx;

import java.util.List;

public class OrderLineAdapter extends BaseListAdapter {

    public OrderLineAdapter(Context context, List<PriceLine> lines) {
        super(context, R.layout.list_item_line, 0, lines);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // do nothing
    }

    @Override
    public void setItems(List<? extends NamedItem> items) {
        // Appends to the current items instead of replacing them; a null list adds nothing.
        if (items != null) {
            for (NamedItem item : items) {
                add(item);
            }
        }
    }

    @Override
    @SuppressLint("ViewTag")
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderLineViewHolder holder;
        View v = convertView;

        // A row is inflated only when no recycled view is given. Its holder is stored under tag
        // R.id.holder and read back on reuse, so recycled rows must come from this adapter.
        if (v == null) {
            // inflate layout
            v = inflater.inflate(resource, parent, false);

            // store view holder components
            holder = new OrderLineViewHolder();
            holder.itemName = (TextView) v.findViewById(R.id.lblItem);
            holder.quantity = (TextView) v.findViewById(R.id.lblQuantity);
            holder.divider = v.findViewById(R.id.lblDiv);
            holder.amountLayout = (ViewGroup) v.findViewById(R.id.amountLayout);
            holder.total = (TextViewEx) v.findViewById(R.id.lblTotal);
            holder.status = (TextView) v.findViewById(R.id.lblStatus);
            holder.amount = (TextView) v.findViewById(R.id.lblAmount);
            holder.qty = (TextView) v.findViewById(R.id.lblQty);
            v.setTag(R.id.holder, holder);
        } else {
            // view holder
            holder = (OrderLineViewHolder) v.getTag(R.id.holder);
        }

        // get the item
        PriceLine line = (PriceLine) getItem(position);

        // set name, quantity
        holder.itemName.setText(String.valueOf(line.name));
        holder.quantity.setText(String.valueOf(line.units));

        // set view based on taxed
        holder.total.setText(AppHelper.formatRupees(line.total));
        // Hidden on every bind so that a recycled row never keeps them visible.
        holder.divider.setVisibility(View.GONE);
        holder.amountLayout.setVisibility(View.GONE);
        // Both branches set the status visibility and every color, because a recycled row may
        // still carry the other state's look.
        if (line.isTaxed) {
            // INVISIBLE keeps the status label's space, so the row layout does not shift between
            // taxed and untaxed lines.
            holder.status.setVisibility(View.INVISIBLE);
            holder.itemName.setTextColor(getContext().getResources().getColor(R.color.text_medium));
            holder.quantity.setTextColor(getContext().getResources().getColor(R.color.text_medium));
            holder.total.setTextColor(getContext().getResources().getColor(R.color.text_medium));
            holder.qty.setTextColor(getContext().getResources().getColor(R.color.text_medium));
            holder.amount.setTextColor(getContext().getResources().getColor(R.color.text_medium));
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.itemName.setTextColor(getContext().getResources().getColor(R.color.text_critical));
            holder.quantity.setTextColor(getContext().getResources().getColor(R.color.text_critical));
            holder.total.setTextColor(getContext().getResources().getColor(R.color.text_critical));
            holder.qty.setTextColor(getContext().getResources().getColor(R.color.text_critical));
            holder.amount.setTextColor(getContext().getResources().getColor(R.color.text_critical));
        }

        // return the view
        return v;
    }
}
