/*
 * List adapter for the store picker with two row kinds. Real stores use list_item_store_simple,
 * showing logo, name, address, distance and minimum amount. The id-0 placeholder is a centred text
 * row asking to add a store. getView picks the builder by getItemViewType, each builder reuses
 * convertView when one is given, and logos load through the shared Volley ImageLoader.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.Dimension;
import com.brirolix.jiffstore.model.Store;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.List;

public class StoreListAdapter extends ArrayAdapter<Store> {
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public StoreListAdapter(Context context, List<Store> stores) {
        super(context, R.layout.list_item_store_simple, stores);
        inflater = LayoutInflater.from(context);
        imageLoader = RequestManager.getInstance(context).getImageLoader();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list only recycles a row into
        // a layout of the same kind.
        return 2;
    }

    // Stores with id 0 are the trailing "add store" entry
    @Override
    public int getItemViewType(int position) {
        Store store = getItem(position);
        // For example, itemId 17 gives type 0 (store row) and itemId 0 gives type 1.
        return (store.itemId != 0) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        switch (getItemViewType(position)) {
            case 0:
                view = getStoreView(position, convertView, parent);
                break;
            default:
                view = getAddStoreView(position, convertView, parent);
        }

        return view;
    }

    private View getStoreView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_store_simple, parent, false);
        }

        NetworkImageView logoImage = (NetworkImageView) view.findViewById(R.id.imgLogo);
        // Both the loading image and the failure image fall back to logo_default.
        logoImage.setDefaultImageResId(R.drawable.logo_default);
        logoImage.setErrorImageResId(R.drawable.logo_default);
        TextView titleLabel = (TextView) view.findViewById(R.id.lblTitle);
        TextView addressLabel = (TextView) view.findViewById(R.id.lblAddress);
        TextView distanceLabel = (TextView) view.findViewById(R.id.lblDistance);
        View amountContainer = view.findViewById(R.id.llAmount);
        TextView amountLabel = (TextView) view.findViewById(R.id.lblMinAmount);
        Store store = getItem(position);
        logoImage.setImageUrl(store.website, imageLoader);
        titleLabel.setText(store.name);
        addressLabel.setText(store.address);
        distanceLabel.setText(String.format(getContext().getString(R.string.distance_format), store.distance));
        // INVISIBLE keeps the label's space. The label shows only for open stores with a positive
        // distance, so 2.5 is shown but 0 is not.
        distanceLabel.setVisibility(store.isOpen && store.distance > 0 ? View.VISIBLE : View.INVISIBLE);
        float amount;

        // The minimum amount is the width of the first dimension, or 0 when there is none.
        if (store.dimensions != null && !store.dimensions.isEmpty()) {
            Dimension dimension = store.dimensions.get(0);
            amount = dimension.width;
        } else {
            amount = 0.0f;
        }

        amountLabel.setText(AppHelper.formatRupees(amount));
        // GONE removes the amount row entirely; width 0 hides it, while 150 shows the
        // rupee-formatted value.
        amountContainer.setVisibility((amount > 0) ? View.VISIBLE : View.GONE);
        return view;
    }

    private View getAddStoreView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_simple, parent, false);
        } else {
            view = convertView;
        }

        // The cast requires list_item_simple's root view to be a TextView.
        TextView textView = (TextView) view;
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.add_store_question);
        return view;
    }
}
