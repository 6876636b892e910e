/*
 * Adapts a list of Area items to a list widget and draws each row in one of several layouts,
 * chosen by the item's position field. getItemViewType reads that field and getView dispatches on
 * it to a builder. Each builder inflates a layout only when no recycled view is supplied, then
 * binds the item's name. getViewTypeCount sets the range the field may take. Filtering goes to an
 * AreaFilter that is created on the first request and reused after that.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends ArrayAdapter<Area> {

    LayoutInflater inflater;
    private AreaFilter areaFilter;
    ArrayList<Area> filteredAreas;
    final Object lock = new Object();
    /**
     * This is the same list reference that is handed to the superclass constructor.
     */
    List<Area> areas;

    public AreaAdapter(Context context, List<Area> areas) {
        super(context, R.layout.list_item_simple, areas);
        this.areas = areas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // This must be larger than every value getItemViewType returns. The list widget expects
        // types from 0 to this count minus 1, so item types 0 through 5 fit.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the Area's position field. A value of 6 or a negative
        // value falls outside the range the recycler allows, and in getView it reaches the
        // exception.
        return getItem(position).position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The list widget only recycles a view into a row of the same type. So each builder below
        // can assume that a non-null convertView was made by that same builder. For example, an
        // item whose position is 4 always gets, and reuses, the search layout.
        switch (getItemViewType(position)) {
            // Types 0 and 5 share the parent builder but stay separate types, so their views are
            // recycled separately.
            case 0:
            case 5:
                view = createParentView(position, convertView, parent);
                break;
            case 1:
                view = createBannerView(position, convertView, parent);
                break;
            case 2:
                view = createButtonView(position, convertView, parent);
                break;
            case 3:
                view = createSimpleView(position, convertView, parent);
                break;
            case 4:
                view = createSearchView(position, convertView, parent);
                break;
            default:
                throw new RuntimeException("Invalid view type");
        }
        return view;
    }

    private View createBannerView(int position, View convertView, ViewGroup parent) {
        // Banner rows bind nothing from the item, so the inflated or recycled layout is returned
        // unchanged.
        if (convertView == null) {
            //noinspection ConstantConditions
            convertView = inflater.inflate(R.layout.list_item_banner, parent, false);
        }
        return convertView;
    }

    private View createButtonView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //noinspection ConstantConditions
            convertView = inflater.inflate(R.layout.list_item_button, parent, false);
        }
        Area item = getItem(position);

        TextView button = (TextView)convertView.findViewById(R.id.btnButton);
        button.setText(item.name);
        return convertView;
    }

    private View createSimpleView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            //noinspection ConstantConditions
            view = inflater.inflate(R.layout.list_item_simple, parent, false);
        } else {
            view = convertView;
        }
        Area item = getItem(position);

        // The root of the simple layout is itself the TextView, so the whole row is cast.
        TextView textView = (TextView)view;
        textView.setText(item.name);
        // getDimensionPixelSize already converts the dimension to pixels, which is why the size is
        // set in COMPLEX_UNIT_PX. Size, gravity, minimum height and padding are reset on every
        // bind.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_12));
        textView.setGravity(Gravity.CENTER);
        textView.setMinimumHeight(0);
        textView.setPadding(0, 0, 0, 0);
        return view;
    }

    private View createSearchView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //noinspection ConstantConditions
            convertView = inflater.inflate(R.layout.list_item_search, parent, false);
        }
        Area item = getItem(position);

        TextView search = (TextView)convertView.findViewById(R.id.txtSearch);
        // The item's name becomes the hint rather than the text, and compound drawables are
        // cleared on each bind.
        search.setHint(item.name);
        search.setGravity(Gravity.CENTER);
        search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return convertView;
    }

    private View createParentView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            //noinspection ConstantConditions
            view  = inflater.inflate(R.layout.list_item_simple, parent, false);
            // The background is set only at inflation, because recycled views of types 0 and 5
            // already carry it. Type 3 rows inflate the same layout but never receive a view made
            // here, so they never get this background.
            view.setBackgroundResource(R.drawable.node_parent_bg);
        } else {
            view = convertView;
        }
        Area item = getItem(position);
        TextView textView = (TextView)view;
        textView.setText(item.name);
        textView.setGravity(Gravity.CENTER);
        // This lets a long name wrap onto several lines.
        textView.setSingleLine(false);
        return view;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once, so every later call returns the same instance bound to this
        // adapter.
        if (areaFilter == null) {
            areaFilter = new AreaFilter(this);
        }
        return areaFilter;
    }
}
