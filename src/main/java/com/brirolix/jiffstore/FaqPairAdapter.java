/*
 * Draws FAQ rows as multi-line text: rows with index 0 use the section header layout and all
 * others use the plain item layout.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirolix.jiffstore.model.FaqPair;

import java.util.List;

public class FaqPairAdapter extends ArrayAdapter<FaqPair> {
    private LayoutInflater inflater;

    public FaqPairAdapter(Context context, List<FaqPair> items) {
        super(context, R.layout.list_item_simple, 0, items);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaqPair item = getItem(position);
        int resource = item.index == 0 ? R.layout.list_section_simple : R.layout.list_item_simple;
        // A new view is inflated every time and convertView is ignored. The adapter reports only
        // one view type, so a recycled view could have the other layout.
        convertView = inflater.inflate(resource, parent, false);

        // Both layouts must have a TextView as root. The text shown is whatever FaqPair.toString
        // returns.
        TextView text = (TextView) convertView;
        text.setText(item.toString());
        text.setSingleLine(false);

        return convertView;
    }
}
