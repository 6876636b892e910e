package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

/**
 * Used while the toggle is disabled. It changes the title the same way as DrawerToggle, but
 * without the toggle's own behaviour.
 */
class DrawerListener extends android.support.v4.widget.ac {

    private final BaseActivity activity;

    DrawerListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(View drawerView) {
        activity.g().a(activity.title);
    }

    @Override
    public void a(View drawerView) {
        activity.g().a(AppHelper.makeSpannableText(activity, R.string.app_name, 0));
    }

    @Override
    public void a(View drawerView, float slideOffset) {
        // Slide offsets still reach onDrawerSlide, so subclasses see them in both modes.
        activity.onDrawerSlide(slideOffset);
    }
}
