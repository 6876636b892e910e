/*
 * Makes the toggle-button tab strip act as a single choice and moves the home item pager to the
 * matching page.
 */
package com.brirolix.jiffstore;

import android.widget.RadioGroup;
import android.widget.ToggleButton;

class HomeTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final HomeActivity activity;

    HomeTabCheckedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // set checked, select current tab
        int index = 0;
        // index is the child index inside the group, other child types included, so it matches the
        // pager page only if every child is a tab. If no button matches, the pager goes to page 0.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ToggleButton) {
                ToggleButton button = (ToggleButton) group.getChildAt(i);
                if (button.getId() == checkedId) {
                    index = i;
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
            }
        }

        // switch to selected tab
        activity.itemPager.setCurrentItem(index);
    }
}
