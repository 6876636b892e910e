package com.brirolix.jiffstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.as;

import com.brirolix.jiffstore.model.Category;

/**
 * One page per entry of activity.categories, created, counted and titled from that list.
 */
class SubcategoryPagerAdapter extends as {
    final SubcategoryActivity activity;

    SubcategoryPagerAdapter(SubcategoryActivity activity, ag fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment a(int position) {
        // Position must be below activity.categories.size(), which b() reports.
        return VariantListFragment.newInstance(activity.categories.get(position));
    }

    @Override
    public int b() {
        return activity.categories.size();
    }

    @Override
    public CharSequence c(int position) {
        // Page title is the category's toString().
        return activity.categories.get(position).toString();
    }
}
