/*
 * Lists categories as indented text rows, with the indent growing with each category's sort order.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Category;

import java.util.List;

class CategoryTrailAdapter extends ArrayAdapter<Category> {
    final CategoryActivity activity;
    private final int indentPadding;

    public CategoryTrailAdapter(CategoryActivity activity, Context context, List<Category> categories) {
        super(context, R.layout.list_item_simple_anim, categories);
        this.activity = activity;
        indentPadding = context.getResources().getDimensionPixelSize(R.dimen.list_item_horizontal_padding);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The left padding is indentPadding times (sortOrder + 2); for example, 16 px and sort
        // order 1 give 48 px. The other padding is kept. The cast needs the row layout to be a
        // TextView.
        Category item = getItem(position);
        ((TextView) view).setPadding(indentPadding * (item.sortOrder + 2),
                view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }
}
