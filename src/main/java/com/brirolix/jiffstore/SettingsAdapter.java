/*
 * Shows settings entries as two row kinds. An entry with itemId 0 is a section header showing only
 * its name. Every other entry is an item with a title and a count badge. Each kind has its own
 * layout and holder, stored on the row under the holder tag and reused when the list hands back a
 * recycled row. Every element is cast to Rating, so the list must hold Rating objects even though
 * the parameter type allows any NamedItem.
 */
package com.brirolix.jiffstore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.Rating;

import java.util.List;

public class SettingsAdapter extends BaseListAdapter {

    public SettingsAdapter(Context context, List<? extends NamedItem> items) {
        super(context, R.layout.list_item_setting, R.id.lblTitle, items);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void setItems(List<? extends NamedItem> items) {

    }

    @Override
    public long getItemId(int position) {
        // Click listeners receive the item's own itemId as the row id, not its position.
        return ((NamedItem)getItem(position)).itemId;
    }

    @SuppressLint("ViewTag")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The types match getViewTypeCount, and the list recycles rows only within one type, so
        // each builder gets back rows of its own kind.
        switch (getItemViewType(position)) {
            case 0:
                return buildSectionView(convertView, position, parent);
            case 1:
                return buildItemView(convertView, position, parent);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Rating item = (Rating)getItem(position);
        switch (item.itemId) {
            case 0:
                return 0;
        }
        return 1;
    }

    @SuppressLint("ViewTag")
    private View buildItemView(View convertView, int position, ViewGroup parent){
        View row;

        ItemViewHolder holder;
        if (convertView == null) {
            row = inflater.inflate(resource, parent, false);
            holder = new ItemViewHolder(this);

            holder.title = (TextView) row.findViewById(R.id.lblTitle);
            holder.badge = (TextView) row.findViewById(R.id.lblBadge);

            row.setTag(R.id.holder, holder);
        } else {
            row = convertView;
            // A recycled row without this tag gives a null holder, and the row is then returned
            // without new text.
            holder = (ItemViewHolder) row.getTag(R.id.holder);
        }

        Rating product = (Rating) getItem(position);
        // A star count of 0 hides the badge. Any other count is shown as its number.
        if (holder != null && product != null){
            holder.title.setText(product.name);
            holder.badge.setText(String.valueOf(product.stars));
            holder.badge.setVisibility(product.stars != 0 ? View.VISIBLE : View.GONE);
        }

        return row;
    }

    @SuppressLint("ViewTag")
    private View buildSectionView(View convertView, int position, ViewGroup parent){
        View row;

        SectionViewHolder holder;
        if (convertView == null) {
            holder = new SectionViewHolder(this);
            row = inflater.inflate(R.layout.list_section_simple, parent, false);
            holder.text = (TextView) row.findViewById(R.id.lblText);
            row.setTag(R.id.holder, holder);
        } else {
            row = convertView;
            holder = (SectionViewHolder) row.getTag(R.id.holder);
        }

        Rating comment = (Rating) getItem(position);
        if (holder != null && comment != null){
            holder.text.setText(comment.name);
        }

        return row;
    }
}
