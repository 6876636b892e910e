/*
 * Adapter for FAQ sections, which are ParcelableList items shown in a simple text layout;
 * restoreState rebuilds the sections from a saved bundle.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.ParcelableList;

import java.util.ArrayList;
import java.util.List;

public class FaqSectionAdapter extends BaseListAdapter {
    public FaqSectionAdapter(Context context, List<? extends NamedItem> items) {
        super(context, R.layout.list_item_simple, 0, items);
    }

    @Override
    public void setItems(List<? extends NamedItem> items) {
    }

    @Override
    public void restoreState(Bundle state) {
        // A null state, or one without "list", leaves the adapter unchanged.
        if (state == null) return;

        ArrayList<Bundle> children = state.getParcelableArrayList("list");
        if (children == null) return;

        // Each child bundle becomes one section with id 0. Sections are appended to what the
        // adapter already holds, so restoring twice lists them twice.
        for (Bundle b : children) {
            String title = b.getString("title");
            ArrayList<Parcelable> items = b.getParcelableArrayList("list");
            add(new ParcelableList(0, title, items));
        }
    }
}
