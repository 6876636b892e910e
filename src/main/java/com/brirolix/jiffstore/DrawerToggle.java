package com.brirolix.jiffstore;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

/**
 * Calls super first, then applies the same title and slide handling as DrawerListener.
 */
class DrawerToggle extends android.support.v7.a.e {

    private final BaseActivity activity;

    DrawerToggle(BaseActivity activity, Activity host, DrawerLayout drawerLayout, int openResId, int closeResId) {
        super(host, drawerLayout, openResId, closeResId);
        this.activity = activity;
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        activity.g().a(activity.title);
    }

    @Override
    public void a(View drawerView) {
        super.a(drawerView);
        // While the drawer view is in this state, the app name replaces the cached screen title.
        activity.g().a(AppHelper.makeSpannableText(activity, R.string.app_name, 0));
    }

    @Override
    public void a(View drawerView, float slideOffset) {
        super.a(drawerView, slideOffset);
        activity.onDrawerSlide(slideOffset);
    }
}
