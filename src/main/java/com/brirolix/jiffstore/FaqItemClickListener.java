/*
 * Opens the detail screen for a tapped FAQ section, putting its name under "title" and its entries
 * under "list", the keys FaqDetailFragment reads. The host activity must be a SettingsActivity.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.ParcelableList;

class FaqItemClickListener implements AdapterView.OnItemClickListener {
    final FaqListFragment fragment;

    FaqItemClickListener(FaqListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ParcelableList section = (ParcelableList) adapterView.getItemAtPosition(position);

        Bundle params = new Bundle();
        params.putString("title", section.name);
        params.putParcelableArrayList("list", section.entries);
        ((SettingsActivity) fragment.getActivity()).showDetail(21, params);
    }
}
