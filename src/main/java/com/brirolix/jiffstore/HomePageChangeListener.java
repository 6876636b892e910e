/*
 * Reacts to the home ViewPager selecting a page. It tells the new page's fragment where the
 * collapsing button now sits, then logs which kind of page was shown. Both steps find the fragment
 * through the adapter's position cache, which gives null for a page that is not instantiated.
 */
package com.brirolix.jiffstore;

import android.support.v4.app.Fragment;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;

class HomePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final HomeActivity activity;

    HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // call onStatusChanged with the correct status
        try {
            // Passes the button's on-screen offset: collapseOffset 24, button_height 48 and header
            // translation -30 give 42.
            int buttonY = activity.collapseOffset + activity.getResources().getDimensionPixelSize(R.dimen.button_height);
            ((ScrollListener) activity.itemAdapter.getFragment(position)).onStatusChanged((int) (buttonY + activity.bannerView.getTranslationY()));
        } catch (Exception e) {
            // A null fragment, or one that is not a ScrollListener, lands here; the error is
            // printed and tracking below still runs.
            e.printStackTrace();
        }

        // track view
        Fragment fragment = activity.itemAdapter.getFragment(position);
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The position is sent as text, so page 1 becomes "1".
        parameters.put("Position", String.valueOf(position));
        // Fragments of any other type are not tracked.
        if (fragment != null) {
            if (fragment instanceof CategoriesFragment) {
                AppHelper.trackButtonTap(activity, "CategoriesButton", parameters);
            } else if (fragment instanceof PastPurchasesFragment) {
                AppHelper.trackButtonTap(activity, "PastPurchasesButton", parameters);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
