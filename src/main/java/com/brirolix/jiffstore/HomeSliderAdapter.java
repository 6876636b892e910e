/*
 * Feeds the home banner slider from activity.sliderItems, one OfferFragment per map, with every
 * page wired to the activity's offer action listener.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;

class HomeSliderAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    final HomeActivity activity;

    public HomeSliderAdapter(HomeActivity activity, Context context, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    // page count
    @Override
    public int getCount() {
        // The count is read from sliderItems on each call, so call notifyDataSetChanged after that
        // list changes.
        return activity.sliderItems.size();
    }

    // always recreate pages when the data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    // create the fragment for a page
    @Override
    public Fragment getItem(int position) {
        HashMap<String, String> item = activity.sliderItems.get(position);
        // Each map needs an "id" that parses as an integer, or NumberFormatException is thrown;
        // any other missing key is passed as null.
        OfferFragment fragment = OfferFragment.newInstance(R.layout.fragment_slider, Integer.parseInt(item.get("id")),
                item.get("message"), item.get("description"), item.get("thumb"), item.get("type"));
        fragment.setListener(activity.offerActionListener);
        return fragment;
    }
}
