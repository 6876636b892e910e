package com.brirolix.jiffstore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Store choice: first looks for the device's location and lists the stores near it; without a
 * location it lists the delivery areas (AppSession). Choosing a store finishes it with RESULT_OK.
 */
public class StoreSelectActivity extends android.support.v7.app.AppCompatActivity
        implements com.google.android.gms.location.LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient apiClient;
    boolean waitingForLocation;
    boolean resolvingError;

    private LocationRequest locationRequest;
    private final Handler handler = new Handler();
    private final Runnable locationTimeout = new ShowLocationNotFoundTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(1000L);
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        if (savedInstanceState == null) {
            requestLocation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * With location off the areas are shown and the location settings offered; otherwise a fix is
     * awaited for ten seconds, after which the areas are shown.
     */
    void requestLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            handler.post(new ShowAreaListTask(this));
            DialogHelper.showAlertResource(this, 0, R.string.location_disabled, 0, R.string.title_settings, R.string.cancel, 0, new OpenLocationSettingsListener(this));
            return;
        }
        waitingForLocation = true;
        handler.postDelayed(locationTimeout, 10000);
        if (apiClient.isConnected()) {
            onConnected(null);
        }
    }

    /**
     * Connected: the last known location if there is one, else the next fix. Without the location
     * permission it is asked for first (request 254).
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (!waitingForLocation) {
            return;
        }
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            waitingForLocation = false;
            handler.removeCallbacks(locationTimeout);
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 254);
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (location != null) {
            onLocationChanged(location);
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    /**
     * Granted, the location is looked for again; refused, the areas are shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 254) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            handler.post(locationTimeout);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        apiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!waitingForLocation || location == null) {
            return;
        }
        waitingForLocation = false;
        handler.removeCallbacks(locationTimeout);
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        handler.post(new ShowLocationAreaTask(this, location));
    }

    /**
     * Play services could not connect: its error dialog, and the areas.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        waitingForLocation = false;
        handler.removeCallbacks(locationTimeout);
        handler.post(new ShowAreaListTask2(this));
        if (!resolvingError) {
            resolvingError = true;
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            Bundle args = new Bundle();
            args.putInt("dialog_error", GooglePlayServicesUtil.isGooglePlayServicesAvailable(this));
            dialog.setArguments(args);
            dialog.setDismissListener(new ResetFlagCallback(this));
            dialog.show(getSupportFragmentManager(), "errordialog");
        }
    }
}
