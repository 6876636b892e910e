/*
 * Shows the settings list and owns the debug tap counter and reset handler that the click listener
 * and reset task update. Once the activity exists, loadItems builds the rows and the click
 * listener is attached. A RESULT_OK for request 1002 closes the host activity.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolix.jiffstore.model.Rating;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment {

    private ListView listView = null;

    /**
     * Counts taps on the entry with id 7 within one timed window. The click listener and the reset
     * task share it.
     */
    int debugTapCount = 0;
    /**
     * Stays non-null while a reset is pending, so only the first tap of a burst schedules one.
     */
    Handler debugResetHandler = null;

    private final AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutRoot = inflater.inflate(R.layout.fragment_settings, container, false);
        listView = (ListView) layoutRoot.findViewById(R.id.listView);
        return layoutRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_settings);

        loadItems();

        listView.setOnItemClickListener(itemClickListener);

        AppHelper.trackScreenView(getActivity(), "SettingsScreen");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1002 is the request code the click listener uses to start WalkthroughActivity.
            case 1002:
                if (resultCode == Activity.RESULT_OK)
                    getActivity().finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadItems() {
        ArrayList<Rating> items = new ArrayList<Rating>();
        // Each id here selects the action in SettingsItemClickListener. None of them is 0, so no
        // row is drawn as a section header.
        items.add(new Rating(2, getString(R.string.faq), 0));
        items.add(new Rating(9, getString(R.string.feedback),
                PrefsHelper.getPrefs(getActivity()).getInt("feedback_unread", 0)));
        items.add(new Rating(3, getString(R.string.about_us), 0));
        items.add(new Rating(4, getString(R.string.contact_us), 0));
        // The version row is dropped if the package info lookup fails. Its id 10 has no click
        // case, so tapping it does nothing.
        try {
            String version = getString(R.string.version, getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
            items.add(new Rating(10, version, 0));
        } catch (Exception ignored) {
        }

        SettingsAdapter adapter = new SettingsAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }
}
