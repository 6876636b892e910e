/*
 * Abstract base for the app's screens: it wires a navigation drawer, an action-bar cart badge, a
 * Google API client used for profile scopes and location, and shared login, logout and
 * store-selection flows. Subclasses must call setContentView with a layout holding the drawer
 * views before onStart, because refreshDrawer, onPause and onBackPressed use those views. The
 * small listener classes in this package keep a reference back to the activity and call its
 * package-private methods and fields, such as updateCartBadge, handleLocation,
 * handleLogoutResponse and googleApiClient. The Google client connects in onStart and disconnects
 * in onStop, and the cart listener is registered over the same span.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.Session;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.plus.Plus;
import com.brirolix.jiffstore.model.Quantity;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.util.Stopwatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Assigned only in setContentView and null before it, so onPause, onBackPressed and the drawer
     * setters need that call to have run first.
     */
    protected DrawerLayout drawerLayout;
    /**
     * Created lazily by setDrawerToggleEnabled(true) and then kept; otherwise null, which is why
     * the lifecycle hooks null-check it and getDrawerToggle may return null.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    ViewGroup drawer;
    private ListView drawerList;
    private CustomDrawerAdapter drawerAdapter;
    private ListView bottomDrawerList;
    private CustomDrawerAdapter bottomDrawerAdapter;
    private NetworkImageView profileImage;
    /**
     * Title as last read back from the action bar by setTitle; the drawer listeners restore it
     * when the drawer closes.
     */
    CharSequence title;
    /**
     * Ids left out of both drawer lists; null means nothing is hidden. A change shows only at the
     * next refreshDrawer.
     */
    private List<Integer> hiddenDrawerIds;
    /**
     * Final lists shared with the two drawer adapters; refreshDrawer clears and refills them in
     * place, so each adapter keeps seeing the same list object.
     */
    private final List<Quantity> drawerItems = new ArrayList<>();
    private final List<Quantity> bottomDrawerItems = new ArrayList<>();
    private TextView cartBadge;
    /**
     * Remembers requested visibility per menu item id so onCreateOptionsMenu can reapply it when
     * setMenuItemVisible ran before the menu existed.
     */
    private final SparseBooleanArray menuItemVisibility = new SparseBooleanArray();
    /**
     * Null until onCreateOptionsMenu runs.
     */
    private Menu menu;
    /**
     * Label for the offers drawer entry, loaded from the offer_title pref (default
     * R.string.offers) and changed by setOfferTitle.
     */
    private String offerTitle;
    /**
     * When set, added as ListType to the analytics params of the search and cart button taps.
     */
    String listType;
    /**
     * When true, CartChangeListener still refreshes the badge but shows no toasts.
     */
    boolean suppressNotifications;
    LocationRequest locationRequest;
    GoogleApiClient googleApiClient;
    private com.android.volley.toolbox.ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offerTitle = PrefsHelper.getPrefs(this)
                .getString("offer_title", getString(R.string.offers));
        // High-accuracy request with a 1000 ms interval; ConnectionCallbacks uses it to ask for a
        // fresh fix.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(1000L);
        // Built once per activity; the callback fields it takes are initialised at construction,
        // so they already exist when onCreate runs.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(Plus.API)
                .addApi(LocationServices.API)
                .addScope(new Scope("profile"))
                .addScope(new Scope("email"))
                .build();
        imageLoader = RequestManager.getInstance(this).getImageLoader();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle indicator with the drawer's restored open state; skipped when no
        // toggle has been enabled.
        if (drawerToggle != null) drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
        // Rebuilds the drawer each time the screen becomes visible, so a login or logout done on
        // another screen shows here.
        refreshDrawer();
        // Registered here and removed in onStop, so badge events arrive only while visible; the
        // badge is then refreshed once with state 0, which plays no animation, to catch changes
        // made while stopped.
        CartManager.addStateListener(cartChangeListener);
        updateCartBadge(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause in onPause, now that a pause stops the stopwatch.
        Stopwatch.start();
    }

    /**
     * Called again after a successful login result (request 1001).
     */
    protected abstract void onPrepareView();

    /**
     * Called at the end of a successful logout in handleLogoutResponse.
     */
    protected abstract void onAfterLayout();

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the drawer so it is not left open when the user comes back.
        drawerLayout.closeDrawer(drawer);
        Stopwatch.pause();
    }

    @Override
    protected void onStop() {
        // Removes the same listener instance added in onStart. Location updates are removed only
        // while the client is connected, before it disconnects.
        CartManager.removeStateListener(cartChangeListener);
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationUpdateListener);
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle.
        if (drawerToggle != null) drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Hook that both DrawerListener and DrawerToggle forward slide offsets to; does nothing unless
     * overridden.
     */
    protected void onDrawerSlide(float slideOffset) {}

    /**
     * Called after a store is picked (request 1002).
     */
    protected abstract void onRetry();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1001 is the request code of startLogin; the drawer and view are refreshed only when
            // the result is OK and a token is now stored.
            case 1001:
                if (resultCode == RESULT_OK && ProfileStore.hasToken(this)) {
                    refreshDrawer();
                    onPrepareView();
                }
                break;
            
            // 1002 is the request code of startStoreSelect; on OK the cart_coupon_revalidate flag
            // is committed synchronously before onRetry runs.
            case 1002:
                if (resultCode == RESULT_OK) {
                    PrefsHelper.getPrefs(this).edit().putBoolean("cart_coupon_revalidate", true).commit();
                    onRetry();
                }
                break;

            // Chooses the payment success or failure alert from resultCode alone; data is not
            // read.
            case 100:
                if (resultCode == RESULT_OK) {
                    DialogHelper.showAlert(this, null, "payment success", 0, "OK", null, null, null);
                } else
                    DialogHelper.showAlert(this, null, "payment failed", 0, "OK", null, null, null);
                break;

            // Any other request code goes to the superclass handling.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;

        // Inflate the menu.
        getMenuInflater().inflate(R.menu.base, menu);
        
        // Add a click listener to the cart item.
        View cart = android.support.v4.view.MenuItemCompat.getActionView(menu.findItem(R.id.mnuCart));
        // The cart menu item must have an action view, or this line fails.
        cart.setOnClickListener(new CartMenuClickListener(this));
        // Until this runs, updateCartBadge has no badge and does nothing.
        cartBadge = (TextView) cart.findViewById(R.id.ab_cart_badge);
        
        // Update the cart badge.
        updateCartBadge(0);
        
        // Set the visibility of customised menu items.
        for (int i = 0; i < menuItemVisibility.size(); i++) {
            // Replays visibility set through setMenuItemVisible before the menu existed; ids not
            // found in this menu are skipped.
            int itemId = menuItemVisibility.keyAt(i);
            boolean visible = menuItemVisibility.valueAt(i);
            MenuItem item = menu.findItem(itemId);
            if (item != null) {
                item.setVisible(visible);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // An enabled toggle gets the first chance at the item, so the home icon opens and closes
        // the drawer.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            consumed = true;
        } else {
            switch (item.getItemId()) {
                case R.id.mnuSearch:
                    Map<String, String> params = null;
                    if (listType != null) {
                        params = new HashMap<>();
                        params.put("ListType", listType);
                    }
                    AppHelper.trackButtonTap(this, "SearchMenuButton", params);
                    // In one-cart mode search opens OneCartActivity with type search, clearing
                    // activities above an existing instance and reusing it; otherwise
                    // SearchActivity is brought to the front.
                    if (AppHelper.isOneCartMode(this)) {
                        Intent intent = new Intent(this, OneCartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("type", "search");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SearchActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                    consumed = true;
                    break;
                default:
                    consumed = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            super.onBackPressed();
        }
    }

    // Rebuilds the header and both drawer lists for the current login state.
    protected void refreshDrawer() {
        // Uses views found in setContentView, so that call must come first. Profile name and image
        // are read from ProfileStore only when a token exists.
        usernameContainer.setOnClickListener(usernameClickListener);
        usernameContainer.setEnabled(true);
        int idsRes;
        int titlesRes;
        int iconsRes;
        // Login state picks one of two sets of resource arrays; the ids, titles and icons arrays
        // in a set are read by the same index, so titles must be at least as long as ids and all
        // three must share one order.
        if (ProfileStore.hasToken(this)) {
            usernameContainer.setVisibility(View.VISIBLE);
            usernameText.setText(ProfileStore.getProfile(this).getString("name"));
            viewProfileText.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            profileImage.setImageUrl(ProfileStore.getProfile(this).getString("image"), imageLoader);
            idsRes = R.array.nmLoggedInDrawerIds;
            titlesRes = R.array.nmLoggedInDrawerTitles;
            iconsRes = R.array.nmLoggedInDrawerIcons;
        } else {
            usernameContainer.setVisibility(View.GONE);
            usernameText.setText(R.string.sign_in);
            viewProfileText.setVisibility(View.GONE);
            profileImage.setVisibility(View.GONE);
            idsRes = R.array.nmLoggedOutDrawerIds;
            titlesRes = R.array.nmLoggedOutDrawerTitles;
            iconsRes = R.array.nmLoggedOutDrawerIcons;
        }
        drawerItems.clear();
        TypedArray ids = getResources().obtainTypedArray(idsRes);
        String[] titles = getResources().getStringArray(titlesRes);
        TypedArray icons = getResources().obtainTypedArray(iconsRes);
        for (int i = 0; i < ids.length(); i++) {
            // A missing id reads as -1; the nmOffers entry takes its label from offerTitle instead
            // of the titles array.
            int id = ids.getResourceId(i, -1);
            if (hiddenDrawerIds == null || !hiddenDrawerIds.contains(id)) {
                String itemTitle = titles[i];
                if (id == R.id.nmOffers) {
                    itemTitle = offerTitle;
                }
                // A missing icon reads as 0.
                int iconId = icons.getResourceId(i, 0);
                // Headers carry no icon.
                drawerItems.add(new Quantity(id, itemTitle, id == R.id.nmHeader ? 1 : 0, 0,
                        id == R.id.nmHeader ? 0 : iconId));
            }
        }
        // Each TypedArray is recycled once read, as the framework requires.
        ids.recycle();
        icons.recycle();
        drawerAdapter.notifyDataSetChanged();
        bottomDrawerItems.clear();
        TypedArray bottomIds = getResources().obtainTypedArray(R.array.nmBottomDrawerIds);
        String[] bottomTitles = getResources().getStringArray(R.array.nmBottomDrawerTitles);
        TypedArray bottomIcons = getResources().obtainTypedArray(R.array.nmBottomDrawerIcons);
        // The bottom list uses the same arrays whatever the login state, and marks non-header rows
        // with 2 where the top list uses 0.
        for (int i = 0; i < bottomIds.length(); i++) {
            int id = bottomIds.getResourceId(i, -1);
            if (hiddenDrawerIds == null || !hiddenDrawerIds.contains(id)) {
                String itemTitle = bottomTitles[i];
                int iconId = bottomIcons.getResourceId(i, 0);
                bottomDrawerItems.add(new Quantity(id, itemTitle, id == R.id.nmHeader ? 1 : 2, 0,
                        id == R.id.nmHeader ? 0 : iconId));
            }
        }
        bottomIds.recycle();
        bottomIcons.recycle();
        bottomDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads _status from the parsed logout response: -2 gives a no-connection alert, 2 ends the
     * session with no alert, and any other value gives a generic failure alert.
     */
    void handleLogoutResponse(Bundle bundle) {
        boolean alert = true;
        String message = null;
        switch (bundle.getInt("_status")) {
            case -2:
                message = getString(R.string.error_no_connection);
                break;
            
            case 2:
                // Log out.
                AppHelper.setAuthToken(this, null);
                CartManager.setCoupon(this, null, null);
                ProfileStore.clear(this);
                // Runs after the token and profile are cleared, so hasToken is false and the
                // logged-out arrays are used.
                refreshDrawer();
                // Clears the default Google account and reconnects so no account stays selected;
                // skipped when the client is not connected.
                if (googleApiClient.isConnected()) {
                    Plus.AccountApi.clearDefaultAccount(googleApiClient);
                    googleApiClient.disconnect();
                    googleApiClient.connect();
                }
                // Any open Facebook session is closed and its token data cleared.
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) session.closeAndClearTokenInformation();
                onAfterLayout();
                alert = false;
                break;

            default:
                message = getString(R.string.error_failed);
                break;
        }

        if (alert) {
            DialogHelper.showAlert(this, getString(R.string.logout_fail_title), message, 0, getString(R.string.ok), null, null, null);
        }
    }

    /**
     * Shows the cart size from CartManager and hides the badge at zero; e.g. 3 items shows "3", 0
     * items hides it. State 1, the item-added event, also plays grow_out.
     */
    void updateCartBadge(int state) {
        if (cartBadge != null) {
            int extra = CartManager.getCartSize(this);
            // Clears any running animation first so a new one starts from the beginning.
            cartBadge.clearAnimation();
            cartBadge.setVisibility(extra > 0 ? View.VISIBLE : View.GONE);
            cartBadge.setText(String.valueOf(extra));
            if (state == 1) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.grow_out);
                cartBadge.startAnimation(animation);
            }
        }
    }

    /**
     * Besides setting the layout, finds the drawer views, binds both lists to their adapters with
     * one shared click listener, fills them through refreshDrawer and starts with the drawer
     * locked closed. The layout must contain every id looked up here.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setScrimColor(getResources().getColor(R.color.half_black));
        drawerLayout.setDrawerListener(drawerListener);
        drawer = (ViewGroup) findViewById(R.id.drawer);
        drawerList = (ListView) findViewById(R.id.lvDrawer);
        drawerAdapter = new CustomDrawerAdapter(this, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(drawerItemClickListener);
        bottomDrawerList = (ListView) findViewById(R.id.lvBottomDrawer);
        bottomDrawerAdapter = new CustomDrawerAdapter(this, bottomDrawerItems);
        bottomDrawerList.setAdapter(bottomDrawerAdapter);
        bottomDrawerList.setOnItemClickListener(drawerItemClickListener);
        usernameContainer = findViewById(R.id.fraUsername);
        usernameText = (TextView) findViewById(R.id.lblUsername);
        viewProfileText = (TextView) findViewById(R.id.lblViewProfile);
        profileImage = (NetworkImageView) findViewById(R.id.imgProfile);
        // The same placeholder shows while loading, when no URL is set, and on load errors.
        profileImage.setDefaultImageResId(R.drawable.ic_profile_large);
        profileImage.setErrorImageResId(R.drawable.ic_profile_large);
        refreshDrawer();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Replaces any earlier list; takes effect at the next refreshDrawer, which setContentView and
     * onStart run.
     */
    public void setHiddenDrawerItems(Integer... ids) {
        hiddenDrawerIds = new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * Enabled makes the toggle the drawer listener; disabled restores the plain DrawerListener.
     * Both swap the title on open and close, and the toggle also drives the action-bar indicator.
     */
    public void setDrawerToggleEnabled(boolean enabled) {
        android.support.v4.widget.DrawerLayout.DrawerListener newListener;
        if (enabled) {
            if (drawerToggle == null) drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.app_name);
            newListener = drawerToggle;
        } else {
            newListener = drawerListener;
        }
        drawerLayout.setDrawerListener(newListener);
    }

    public void setDrawerLocked(boolean locked) {
        if (locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Persists the title under offer_title, which onCreate reads back, then rebuilds the drawer to
     * show it.
     */
    public void setOfferTitle(String title) {
        offerTitle = title;
        PrefsHelper.getPrefs(this).edit().putString("offer_title", offerTitle).commit();
        refreshDrawer();
    }

    /**
     * The stored title is read back from the action bar rather than taken from the argument; the
     * drawer listeners restore it on close.
     */
    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        getSupportActionBar().setTitle(text);
        title = getSupportActionBar().getTitle();
    }

    /**
     * Same as the CharSequence version, for a string resource.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        getSupportActionBar().setTitle(titleId);
        title = getSupportActionBar().getTitle();
    }

    /**
     * Stored even before the menu exists, so onCreateOptionsMenu can apply it later.
     */
    public void setMenuItemVisible(int itemId, boolean visible) {
        menuItemVisibility.put(itemId, visible);
        if (menu != null) {
            MenuItem item = menu.findItem(itemId);
            if (item != null) item.setVisible(visible);
        }
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * The result comes back to onActivityResult as request 1001.
     */
    public void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 1001);
    }

    public void logout() {
        // LogoutCallback dismisses this progress and passes the response to handleLogoutResponse.
        ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.logging_out, false, null);
        ApiCall api = new ApiCall(this);
        // GET to the logout endpoint; JsonToBundleParser turns the reply into the Bundle whose
        // _status handleLogoutResponse reads.
        api.setEndpoint(AppHelper.getFullUrl(this, "/account/logout.json"), "GET");
        api.setResponseParser(new JsonToBundleParser());
        api.setCallback(new LogoutCallback(this, progress));
        api.execute();
    }

    /**
     * Passes from=1 and expects the result as request 1002, which flags coupon revalidation and
     * calls onRetry.
     */
    public void startStoreSelect() {
        Intent intent = new Intent(this, StoreSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 1002);
    }

    /**
     * Null until setDrawerToggleEnabled(true) has been called.
     */
    public android.support.v7.app.ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public void setSuppressNotifications(boolean suppress) {
        suppressNotifications = suppress;
    }

    /**
     * A null location is ignored. The geocoded locality ends up in saveLocality.
     */
    void handleLocation(Location location) {
        // Each non-null location starts a new geocode task.
        if (location != null) {
            GeocodeTask task = new GeocodeTask(this);
            task.setListener(new LocalityCallback(this));
            task.startGeocode(location);
        }
    }

    /**
     * A null locality is ignored; a failure while committing is printed and not rethrown.
     */
    void saveLocality(String locality) {
        if (locality != null) {
            try {
                PrefsHelper.getPrefs(this).edit().putString("locality", locality).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Components for the drawer.
    private View usernameContainer;
    private TextView usernameText;
    private TextView viewProfileText;
    private final AdapterView.OnItemClickListener drawerItemClickListener = new DrawerItemClickListener(this);
    private final View.OnClickListener usernameClickListener = new UsernameClickListener(this);
    private final android.support.v4.widget.DrawerLayout.SimpleDrawerListener drawerListener = new DrawerListener(this);
    /**
     * Single final instances so the same object goes to each add and remove call, such as
     * CartManager in onStart and onStop.
     */
    private final CartDataListener cartChangeListener = new CartChangeListener(this);
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new ConnectionCallbacks(this);
    private final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new ConnectionFailedListener(this);
    /**
     * Package-private so ConnectionCallbacks can request updates with it and
     * LocationUpdateListener can remove itself.
     */
    final com.google.android.gms.location.LocationListener locationUpdateListener = new LocationUpdateListener(this);
}
