/*
 * Routes taps from the speed dial entries and their floating counterparts, with each pair of ids
 * doing the same thing. Search logs a tap, resets the speed dial, focuses the search field and
 * opens the keyboard. Past purchases and categories log a tap, set cartRefreshRequested and start
 * their activities.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brirolix.jiffstore.util.AppHelper;

class NavigationClickListener implements View.OnClickListener {
    final OneCartActivity activity;

    NavigationClickListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // pendingCollapse is set before the switch, so it is true after every tap, whatever the
        // id.
        this.activity.pendingCollapse = true;
        // Each group returns instead of breaking, so no group falls into the next; unlisted ids
        // only set pendingCollapse.
        switch (v.getId()) {
            case R.id.searchMenu:
            case R.id.searchMenuFab:
                AppHelper.trackButtonTap(this.activity, "FabSearchButton", null);
                // Search stays on this screen, so cartRefreshRequested is not set; the speed dial is reset
                // before the field takes focus.
                this.activity.resetSpeedDial();
                this.activity.searchInput.requestFocus();
                AppHelper.showKeyboard((EditText) this.activity.searchInput);
                return;
            case R.id.pastPurchases:
            case R.id.pastPurchasesFab:
                AppHelper.trackButtonTap(this.activity, "FabPastPurchasesButton", null);
                // Only the cases that start another activity set cartRefreshRequested, and they set it
                // before startActivity.
                this.activity.cartRefreshRequested = true;
                intent = new Intent(this.activity, PastPurchasesActivity.class);
                // Past purchases is always opened with the extra "type" set to 23.
                intent.putExtra("type", 23);
                this.activity.startActivity(intent);
                return;
            case R.id.categories:
            case R.id.categoriesFab:
                AppHelper.trackButtonTap(this.activity, "FabCategoriesButton", null);
                this.activity.cartRefreshRequested = true;
                intent = new Intent(this.activity, CategoryActivity.class);
                this.activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
