package com.brirolix.jiffstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.parse.OffersParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.DataMigrator;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.util.ShopStore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * The launcher: migrates data after an update, loads the app info and the locality, shows the
 * walkthrough on first run, makes sure a published store is chosen and loaded, then opens the home
 * screen with the offers.
 */
public class SplashActivity extends android.support.v7.app.AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks {
    private static final int REQUEST_WALKTHROUGH = 1;
    private static final int REQUEST_STORE_SELECT = 2;

    private final Handler handler = new Handler();
    private GoogleApiClient apiClient;
    private Bundle offers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppHelper.trackScreenView(this, "SplashScreen");
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addApi(LocationServices.API).build();

        checkVersion();
        loadInfo();

        // The walkthrough comes first on a first run or when its version is newer than the one seen
        if (PrefsHelper.getPrefs(this).getInt("walkthrough_version", 0) < 2) {
            startActivityForResult(new Intent(this, WalkthroughActivity.class), REQUEST_WALKTHROUGH);
        } else {
            selectStore();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        apiClient.disconnect();
        super.onStop();
    }

    /**
     * An installed version other than the stored one runs the data migration from the stored one;
     * a first install has nothing to migrate.
     */
    private void checkVersion() {
        SharedPreferences prefs = PrefsHelper.getPrefs(this);
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int lastVersion = prefs.getInt("app_version_code", 0);
            if (lastVersion != versionCode) {
                if (lastVersion != 0) {
                    DataMigrator.migrate(this, lastVersion, versionCode);
                }
                prefs.edit().putInt("app_version_code", versionCode).putBoolean("app_updated", lastVersion != 0).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadInfo() {
        ApiCall api = new ApiCall(this);
        api.setEndpoint(AppHelper.getFullUrl(this, "/app_info.json"), "GET");
        api.setResponseParser(new JsonToBundleParser());
        api.setCallback(new SplashBundleForwarder(this));
        api.execute();
    }

    /**
     * Keeps the latest version, the customer care number and the notification caption.
     */
    void onInfoLoaded(Bundle data) {
        if (data.getInt("_status") == 2) {
            PrefsHelper.getPrefs(this).edit()
                    .putString("app_version_string", data.getString("app_version_string"))
                    .putString("support_number", data.getString("support_number"))
                    .putString("app_caption", data.getString("app_caption")).commit();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (location != null) {
            GeocodeTask task = new GeocodeTask(this);
            task.setListener(new SplashStringListener(this));
            task.startGeocode(location);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        apiClient.connect();
    }

    void saveLocality(String locality) {
        if (locality != null) {
            PrefsHelper.getPrefs(this).edit().putString("locality", locality).commit();
        }
    }

    /**
     * Without a connection the retry dialog shows; without a store the store choice opens;
     * otherwise the stored store is loaded again.
     */
    void selectStore() {
        if (!AppHelper.isNetworkConnected(this)) {
            DialogHelper.showAlertResource(this, R.string.network_required_title, R.string.error_no_connection, 0, R.string.retry, 0, 0, new SplashRetryListener(this));
        } else if (ShopStore.getShopId(this) == 0) {
            startActivityForResult(new Intent(this, StoreSelectActivity.class), REQUEST_STORE_SELECT);
        } else {
            ShopStore.loadShop(this, new SplashStepListener(this));
        }
    }

    /**
     * A store that did not load closes the app; one that is not published is forgotten, and its
     * dialog leads back to the store choice.
     */
    void handleStoreStatus() {
        if (!ShopStore.isShopLoaded(this)) {
            AlertDialogFragment dialog = DialogHelper.showAlertResource(this, 0, R.string.shop_load_error, 0, R.string.ok, 0, 0, new SplashFinishListener(this));
            if (dialog != null) {
                dialog.setOnDismissListener(new SplashDismissListener(this));
            }
        } else if (ShopStore.getPublishStatus(this) != 1) {
            String name = ShopStore.getShopName(this);
            ShopStore.clear(this);
            DialogHelper.showAlert(this, getString(R.string.store_not_avail), getString(R.string.store_status_draft, name), 0, getString(R.string.change_store), null, null, new SplashContinueListener(this));
        } else {
            ProfileStore.loadProfile(this, new SplashLoadedListener(this));
        }
    }

    void onStoreReady() {
        ApiCall api = new ApiCall(this);
        api.setEndpoint(AppHelper.getFullUrl(this, "/offers.json?source=mobile"), "GET");
        api.setResponseParser(new OffersParser());
        api.setCallback(new SplashBundleListener(this));
        api.execute();
    }

    void onOffersLoaded(Bundle data) {
        if (data.getInt("_status") == 2) {
            offers = data;
        }
        handler.postDelayed(new SplashStartTask(this), 1000);
    }

    void goHome() {
        Intent intent;
        if (AppHelper.isOneCartMode(this)) {
            intent = new Intent(this, OneCartActivity.class);
            intent.putExtra("offers", offers);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the walkthrough or the store choice without finishing it leaves the app
        if (resultCode != RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_WALKTHROUGH) {
            selectStore();
        } else if (requestCode == REQUEST_STORE_SELECT) {
            handleStoreStatus();
        }
    }
}
