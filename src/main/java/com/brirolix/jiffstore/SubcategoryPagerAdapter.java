/*
 * Gives a pager one VariantListFragment per category in the activity's categories list, and uses
 * each category's toString as the page title. The list is read on every call, so the count and
 * titles follow its current content.
 */
package com.brirolix.jiffstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirolix.jiffstore.model.Category;

class SubcategoryPagerAdapter extends FragmentPagerAdapter {
    final SubcategoryActivity activity;

    SubcategoryPagerAdapter(SubcategoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below activity.categories.size(), which getCount() reports.
        return VariantListFragment.newInstance(activity.categories.get(position));
    }

    @Override
    public int getCount() {
        // If categories changes, the pager sees the new count only after notifyDataSetChanged is
        // called.
        return activity.categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.categories.get(position).toString();
    }
}
