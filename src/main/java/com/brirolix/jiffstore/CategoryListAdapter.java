/*
 * Shows categories using two row types. An entry with itemId -1 becomes a blank spacer view whose
 * height is dummy_header_height. Every other entry gets an inflated row showing its name, with its
 * icon fetched from imageUrl through Volley. Inflated rows cache their views in a
 * CategoryViewHolder stored under the R.id.holder tag.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.volley.toolbox.ImageLoader;
import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.network.RequestManager;

import java.util.List;

public class CategoryListAdapter extends BaseListAdapter {
    private final ImageLoader imageLoader;

    public CategoryListAdapter(Context context, List<Category> list) {
        super(context, R.layout.list_item_category, R.id.title, list);
        imageLoader = RequestManager.getInstance(context).getImageLoader();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Category category = (Category) getItem(position);
        // The numbering is the reverse of CartAdapter: here the -1 spacer is type 0 and real rows
        // are type 1.
        switch (category.itemId) {
            case -1:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CategoryViewHolder holder = null;
        if (getItemViewType(position) == 0) {
            if (view == null) {
                // A plain View with list layout params. It needs no holder because nothing is
                // bound to it.
                view = new View(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getContext().getResources().getDimensionPixelSize(R.dimen.dummy_header_height)));
            }
        } else {
            if (view == null) {
                view = inflater.inflate(resource, parent, false);
                holder = new CategoryViewHolder(this);
                holder.icon = view.findViewById(R.id.icon);
                holder.title = view.findViewById(R.id.title);

                view.setTag(R.id.holder, holder);
            } else {
                holder = (CategoryViewHolder) view.getTag(R.id.holder);
            }

            Category item = (Category) getItem(position);

            // Skips binding if the tag held no holder or the item is null.
            if (holder != null && item != null) {
                holder.icon.setImageUrl(item.imageUrl, imageLoader);
                holder.title.setText(item.name);
            }
        }
        return view;
    }

    /**
     * Left empty, so the list given to the constructor stays the data.
     */
    @Override
    public void setItems(List<? extends NamedItem> items) {
    }

    @Override
    public void restoreState(Bundle icicle) {
    }
}
