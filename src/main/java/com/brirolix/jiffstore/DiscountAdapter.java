/*
 * Shows a read-only list of discounts in which each row shows only the PriceItem's name and no row
 * can be tapped. Items arrive through restoreState from the bundle's list entry, while setItems
 * ignores its argument.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.PriceItem;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends BaseListAdapter {

    public DiscountAdapter(Context context, List<? extends NamedItem> offers) {
        super(context, R.layout.list_item_discount, R.id.lblTitle, offers);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void restoreState(Bundle bundle) {
        // Load the item list
        if (bundle != null) {
            ArrayList<Bundle> items
                    = bundle.<Bundle>getParcelableArrayList("list");
            // A bundle with no list entry adds nothing.
            if (items != null) {
                // Ids count up from 0 in bundle order, so the third entry gets id 2.
                int id = 0;
                for (Bundle itemBundle : bundle.<Bundle>getParcelableArrayList("list")) {
                    add(new PriceItem(id++, itemBundle.getString("title"),
                            itemBundle.getString("code"), itemBundle.getString("discount_type"),
                            itemBundle.getString("min_amount"), itemBundle.getInt("value")));
                }
            }
        }
    }

    @Override
    public void setItems(List<? extends NamedItem> offers) {
        // The list is readonly
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes all rows unclickable.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // inflater and resource come from BaseListAdapter, and a recycled row only has its
            // title overwritten.
            view = inflater.inflate(resource, parent, false);
        }

        // The cast needs every item to be a PriceItem, which holds for the items that restoreState
        // adds.
        PriceItem item = (PriceItem) getItem(position);
        ((TextView) view.findViewById(R.id.lblTitle)).setText(item.name);
        return view;
    }
}
