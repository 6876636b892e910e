/*
 * Opens the store list for a found location. It wraps the Location in arguments, with type
 * "location" and the Location under "data". It then replaces the whole content view with a new
 * StoreListFragment tagged "AreaListFragment", without adding it to the back stack.
 */
package com.brirolix.jiffstore;

import android.location.Location;
import android.os.Bundle;

class ShowLocationAreaTask implements Runnable {
    final StoreSelectActivity activity;
    final Location location;

    ShowLocationAreaTask(StoreSelectActivity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        Bundle args = new Bundle();
        args.putString("type", "location");
        args.putParcelable("data", location);

        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, StoreListFragment.newInstance(args), "AreaListFragment").commit();
    }
}
