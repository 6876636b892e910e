/*
 * Drawer list adapter that draws each Quantity item in one of three layouts, chosen by its minimum
 * field: 1 gives a section header, 2 a bottom entry, anything else a regular entry with icon and
 * badge. The same field is returned as the view type, so ListView recycles views only between rows
 * of the same layout.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.Quantity;

import java.util.List;

public class CustomDrawerAdapter extends BaseListAdapter {
    public CustomDrawerAdapter(Context context, List<? extends NamedItem> items) {
        super(context, R.layout.list_item_drawer, R.id.lblTitle, items);
    }

    @Override
    public void setItems(List<? extends NamedItem> items) {
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires getItemViewType to lie in 0 to this count minus one, so every item's
        // minimum must be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a Quantity, or this cast throws.
        Quantity item = (Quantity) getItem(position);
        return item.minimum;
    }

    @Override
    public boolean isEnabled(int position) {
        Quantity item = (Quantity) getItem(position);
        // Rows whose itemId is the header id cannot be tapped or selected.
        return item.itemId != R.id.nmHeader;
    }

    @Override
    public long getItemId(int position) {
        NamedItem item = (NamedItem) getItem(position);
        return item.itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Quantity item = (Quantity) getItem(position);

        // type 1 is a section header, type 2 a bottom entry, anything else a regular entry
        if (item.minimum == 1) {
            convertView = inflateSectionView(item, convertView, parent);
        } else if (item.minimum == 2) {
            convertView = inflateBottomView(item, convertView, parent);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(resource, parent, false);
            }
            // Icon resource 0 means no icon: the view is set to GONE, so the title moves into its
            // space.
            ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            imgIcon.setImageResource(item.current);
            imgIcon.setVisibility(item.current != 0 ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.lblTitle)).setText(item.name);
            TextView lblBadge = (TextView) convertView.findViewById(R.id.lblBadge);
            // The badge uses INVISIBLE rather than GONE, keeping the row layout fixed; for example
            // maximum 3 shows "3", while 0 hides it but still sets its text to "0".
            lblBadge.setVisibility(item.maximum > 0 ? View.VISIBLE : View.INVISIBLE);
            lblBadge.setText(String.valueOf(item.maximum));
        }

        return convertView;
    }


    private View inflateSectionView(Quantity item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_section_drawer, parent, false);
        }
        // The section layout's root view is itself the TextView.
        TextView label = (TextView) convertView;
        label.setText(item.name);
        return convertView;
    }

    private View inflateBottomView(Quantity item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_drawer_bottom, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.lblTitle)).setText(item.name);

        return convertView;
    }
}
