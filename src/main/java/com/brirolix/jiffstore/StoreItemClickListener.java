/*
 * Handles taps in the store list. A row with a nonzero itemId goes to the fragment's
 * onStoreSelected, while a row whose itemId is 0 calls showNextStep. Either choice is logged as a
 * button tap.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.Store;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
    final StoreListFragment fragment;

    StoreItemClickListener(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store = (Store)parent.getItemAtPosition(position);
        if (store.itemId != 0) {
            fragment.onStoreSelected(store);
            AppHelper.trackButtonTap(fragment.getActivity(), "StoreSelectButton", null);
        } else {
            // The itemId-0 path is logged as StoreSuggestButton, with ListType set to "Stores".
            fragment.showNextStep();
            Map<String, String> data = new HashMap<>();
            data.put("ListType", "Stores");
            AppHelper.trackButtonTap(fragment.getActivity(), "StoreSuggestButton", data);
        }
    }
}
