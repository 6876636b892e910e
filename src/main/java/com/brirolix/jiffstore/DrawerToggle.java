/*
 * Action-bar drawer toggle that keeps the base indicator behaviour by calling super first, then
 * applies the same title swap and slide forwarding as DrawerListener. BaseActivity creates it once
 * in setDrawerToggleEnabled, passing itself as both activity and host.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    private final BaseActivity activity;

    DrawerToggle(BaseActivity activity, Activity host, DrawerLayout drawerLayout, int openResId, int closeResId) {
        super(host, drawerLayout, openResId, closeResId);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // activity.title is kept current by BaseActivity.setTitle.
        activity.getSupportActionBar().setTitle(activity.title);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.getSupportActionBar().setTitle(AppHelper.makeSpannableText(activity, R.string.app_name, 0));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        activity.onDrawerSlide(slideOffset);
    }
}
