package com.brirolix.jiffstore;

import android.view.View;
import android.widget.ToggleButton;

/**
 * A tapped tab becomes the group's checked one, and HomeTabCheckedListener moves the pager to it.
 * Tapping the current tab again leaves it checked.
 */
class HomeTabClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeTabClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((ToggleButton) v).setChecked(true);
        activity.tabGroup.check(v.getId());
    }
}
