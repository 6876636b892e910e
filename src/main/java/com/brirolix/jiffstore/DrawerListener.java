/*
 * Plain drawer listener used while the toggle is disabled: on open the title becomes the styled
 * app name, on close it returns to the activity's saved title, and slide offsets go to
 * BaseActivity.onDrawerSlide.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class DrawerListener extends android.support.v4.widget.DrawerLayout.SimpleDrawerListener {

    private final BaseActivity activity;

    DrawerListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(AppHelper.makeSpannableText(activity, R.string.app_name, 0));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        activity.onDrawerSlide(slideOffset);
    }
}
