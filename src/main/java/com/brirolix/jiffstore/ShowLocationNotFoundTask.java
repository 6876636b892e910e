/*
 * Gives up on finding a location. It stops waiting, shows a short not-found toast, stops location
 * updates and, if nothing is on the back stack, shows the area list instead.
 */
package com.brirolix.jiffstore;

import android.widget.Toast;

import com.google.android.gms.location.LocationServices;

class ShowLocationNotFoundTask implements Runnable {
    final StoreSelectActivity activity;

    ShowLocationNotFoundTask(StoreSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.waitingForLocation = false;
            Toast.makeText(activity, R.string.location_not_found, Toast.LENGTH_SHORT).show();
            // Updates are removed only while the client is connected, as the fused location API
            // requires. The activity itself is the listener passed for removal.
            if (activity.apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(activity.apiClient, activity);
            }
            // The area list replaces the container only when the back stack is empty, so a screen
            // that was already pushed stays in place.
            if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new AppSession(), "AreaListFragment").commit();
            }
        } catch (Exception e) {
            // Any exception in these steps is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
