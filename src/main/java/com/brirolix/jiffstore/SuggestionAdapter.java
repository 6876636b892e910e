/*
 * Shows a list of Count entries as suggestion rows, each with the entry's name and an icon chosen
 * from its count. All rows use one layout, so a recycled view is reused as it is, and a new one is
 * inflated only when none is supplied.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Count;

import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<Count> {

    private LayoutInflater inflater;

    public SuggestionAdapter(Context context, List<Count> history) {
        super(context, R.layout.list_item_suggestion, history);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_suggestion, parent, false);
        }

        Count search = getItem(position);

        TextView textView = (TextView)convertView.findViewById(R.id.lblTitle);
        textView.setText(search.name);

        ImageView imageView = (ImageView)convertView.findViewById(R.id.imgIcon);
        // A count of exactly 1 shows the history icon. Any other value, such as 0 or 2, shows the
        // search icon.
        imageView.setImageResource(search.count == 1 ? R.drawable.ic_history_grey : R.drawable.ic_search_grey);

        return convertView;
    }
}
