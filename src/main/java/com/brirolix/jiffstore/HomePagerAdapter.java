/*
 * Supplies the two home tabs, categories and past purchases, and orders them by whether the shared
 * client reports any past purchases. When each page is instantiated it gets the adapter's scroll
 * callback and is cached by position; getFragment reads that cache for listeners such as
 * HomePageChangeListener. Because getItemPosition reports every page as gone, notifyDataSetChanged
 * rebuilds both pages and checks the order again.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.List;

class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final HomeActivity activity;

    /**
     * Handed to each page in instantiateItem, so set it before pages are created; pages created
     * earlier keep the value they were given.
     */
    private ScrollListener callback;

    /**
     * Live pages keyed by position, filled in instantiateItem and emptied in destroyItem.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private SparseArray<ScrollListener> scrollCallbacks = new SparseArray<ScrollListener>();

    public HomePagerAdapter(HomeActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public void setCallback(ScrollListener callback) {
        this.callback = callback;
    }

    // page count
    @Override
    public int getCount() {
        // Must stay in step with the switch in getItem(int), which throws for any position other than 0
        // or 1.
        return 2;
    }

    // always recreate pages when the data changes
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, which makes the ViewPager drop every page on
        // notifyDataSetChanged and ask for new ones.
        return -2;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Builds a new fragment through getItem only to test its type, which also repeats the
        // past-purchases query; that fragment is then discarded.
        Fragment item = getItem(position);
        if (item instanceof CategoriesFragment) {
            return activity.getString(R.string.categories);
        } else if (item instanceof PastPurchasesFragment) {
            return activity.getString(R.string.past_purchases);
        }
        // Not reached in practice: getItem returns one of the two types or throws.
        return null;
    }

    // create the fragment for a page
    @Override
    public Fragment getItem(int position) {
        // Only whether this list is empty is used below.
        List<Variant> variantValues = AppHelper.getSharedClient(activity).getPastPurchases("1", false);

        // attach arguments
        ScrollListenerFragment fragment;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("from", 1);

        // decide what fragment to show
        switch (position) {
            case 0:
                // With no past purchases, categories comes first (0 categories, 1 past purchases);
                // with at least one purchase the two swap.
                if (variantValues.isEmpty()) {
                    fragment = new CategoriesFragment();
                } else {
                    fragment = new PastPurchasesFragment();
                }
                break;
            case 1:
                if (variantValues.isEmpty()) {
                    fragment = new PastPurchasesFragment();
                } else {
                    fragment = new CategoriesFragment();
                }
                break;
            default:
                throw new ArrayIndexOutOfBoundsException("Invalid fragment position: " + position);
        }

        // return the fragment
        fragment.setArguments(args);
        return fragment;
    }

    // instantiate a page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds for this position, or calls
        // getItem if there is none; either way the callback is attached again and the caches are
        // refreshed.
        ScrollListenerFragment fragment = (ScrollListenerFragment) super.instantiateItem(container, position);
        fragment.setScrollListener(callback);
        scrollCallbacks.put(position, fragment);
        fragments.put(position, fragment);
        return fragment;
    }

    // destroy a page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super so that getFragment returns null for a destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
