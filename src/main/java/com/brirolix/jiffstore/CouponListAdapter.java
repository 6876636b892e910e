/*
 * Renders eligible coupons as rows, keeping each row's four labels in a CouponViewHolder stored as
 * the view's tag. Each DatedAmount fills the row this way: name as the title, currency field as
 * the message, amount as a minimum order in rupees, and date as the validity day.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirolix.jiffstore.model.DatedAmount;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.List;

public class CouponListAdapter extends ArrayAdapter<DatedAmount> {

    private LayoutInflater inflater;

    public CouponListAdapter(Context context, List<DatedAmount> coupons) {
        super(context, R.layout.list_item_coupon, R.id.title, coupons);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CouponViewHolder holder;

        // Only freshly inflated rows look up their labels, and the holder is set as the tag here,
        // because recycled rows read it back from the tag instead.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_coupon, parent, false);
            holder = new CouponViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.criteria = (TextView) view.findViewById(R.id.criteria);
            holder.expiry = (TextView) view.findViewById(R.id.expiry);
            view.setTag(holder);
        } else {
            holder = (CouponViewHolder) view.getTag();
        }

        // Set the texts
        DatedAmount item = getItem(position);
        holder.title.setText(item.name);
        holder.message.setText(item.currency);
        holder.criteria.setText(
                getContext().getString(R.string.min_order_amount,
                        AppHelper.formatRupees(item.amount)));
        // An amount of zero or less hides the minimum-order line, though its text is still set.
        holder.criteria.setVisibility(item.amount > 0 ? View.VISIBLE : View.GONE);
        String expiry
                = getContext().getString(R.string.valid_till,
                        AppHelper.formatDateWithOrdinal(item.date));
        holder.expiry.setText(expiry);

        return view;
    }
}
