/*
 * Binds a list of Choice items to rows that each hold a title label and a checkbox. The title is
 * the item's toString text, the checkbox mirrors its selected flag, and the row id is the item's
 * own itemId rather than its position.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Choice;

import java.util.List;

public class ChoiceListAdapter extends ArrayAdapter<Choice> {

    private LayoutInflater inflater;

    public ChoiceListAdapter(Context context, List<Choice> choices) {
        super(context, R.layout.list_item_choice, R.id.lblTitle, choices);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the model, so two choices at different positions that share an itemId
        // report the same id.
        return getItem(position).itemId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated; a recycled row is reused, and both its title and its check
        // state are overwritten, so nothing from the old item remains.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_choice, parent, false);
        }

        // Set the texts
        Choice item = getItem(position);
        ((TextView) view.findViewById(R.id.lblTitle)).setText(item.toString());
        ((CheckBox)view.findViewById(R.id.btnCheck)).setChecked(item.selected);

        return view;
    }
}
