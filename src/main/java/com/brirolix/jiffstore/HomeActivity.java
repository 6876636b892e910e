/*
 * Home screen that shows the chosen shop's name and address, a carousel of offers and discounts,
 * and a tabbed pager of item pages. onCreate wires the listeners, then loadStore either fetches
 * the shop through ShopStore behind a progress dialog or goes straight to handleLoadState(2). A
 * successful state fills the store header, checks the app version and starts a chain: loadOffers,
 * then onOffersLoaded, then loadDiscounts, then onDiscountsLoaded, which copies the accumulated
 * rows into the carousel and fades it in. listItems is cleared at the start of each reload
 * (loadStore, onRestart), and reloadPending lets a retry stop the next onRestart from reloading a
 * second time.
 */
package com.brirolix.jiffstore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.astuetz.PagerSlidingTabStrip;
import com.brirolix.jiffstore.model.PriceItem;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.DiscountsParser;
import com.brirolix.jiffstore.parse.OffersParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ReminderScheduler;
import com.brirolix.jiffstore.util.ShopStore;
import com.brirolix.jiffstore.util.Stopwatch;
import com.brirolix.jiffstore.widget.CarouselIndicatorv2;
import com.brirolix.jiffstore.widget.TabIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends BaseActivity {

    /**
     * Copy of listItems that the slider adapter reads; refreshSlider replaces its whole contents
     * rather than appending to it.
     */
    final List<HashMap<String, String>> sliderItems = new ArrayList<>();
    /**
     * Collects offer rows first and then discount rows; each map has the keys id, title, message,
     * description, thumb and type.
     */
    private final List<HashMap<String, String>> listItems = new ArrayList<>();

    private TextView storeNameView;
    private TextView storeLocationView;

    private ViewPager offerPager;
    private HomeSliderAdapter sliderAdapter;
    private CarouselIndicatorv2 offerIndicator;

    ViewPager itemPager;
    HomePagerAdapter itemAdapter;

    RadioGroup tabGroup;
    private TabIndicator itemPageIndicator;

    private View storeInfoView;
    private View searchView;

    View bannerView;

    /**
     * Set by onRetry and cleared by the next onRestart, so only one restart is skipped.
     */
    private boolean reloadPending;

    /**
     * Each listener is created once with this activity and shared by the views it is attached to.
     */
    private final ScrollListener scrollListener = new HomeScrollListener(this);
    private final android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);
    private final View.OnClickListener tabClickListener = new HomeTabClickListener(this);
    private final RadioGroup.OnCheckedChangeListener tabCheckedListener = new HomeTabCheckedListener(this);
    private final View.OnClickListener storeInfoClickListener = new StoreInfoClickListener(this);
    private View.OnClickListener searchBarClickListener = new SearchBarClickListener(this);
    final OfferActionListener offerActionListener = new HomeOfferClickListener(this);
    private final android.support.v4.view.ViewPager.OnPageChangeListener pageChangeRefresher = new HomePageChangeRefresher(this);
    private final com.apptentive.android.sdk.module.a.r feedbackUnreadListener = new FeedbackUnreadListener(this);

    /**
     * Sum of the store banner, offer banner and search bar heights; computeScrollOffset adds it
     * once the first list row has scrolled out of view.
     */
    int collapseOffset;
    /**
     * Negative sum of the two banner heights only, without the search bar. With banners of 100 and
     * 150 px and a 50 px search bar, collapseOffset is 300 and this is -250.
     */
    int minTranslationY;
    /**
     * Written to the saved-state bundle so the header position survives recreation.
     */
    int translationY = 0;
    int resumeState = 0;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.trackScreenView(this, "HomeScreen");

        setHiddenDrawerItems(new Integer[]{R.id.nmHome});

        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar)findViewById(R.id.tbToolbar);
        setSupportActionBar(toolbar);
        setListType("Home");

        Stopwatch.reset();

        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary_dark));

        // Only a recreated activity has a bundle; a fresh start keeps the initial 0.
        if(savedInstanceState != null){
            translationY = savedInstanceState.getInt("translationY");
        }

        storeNameView = (TextView)findViewById(R.id.txtvStoreName);
        storeLocationView = (TextView)findViewById(R.id.txtvStoreLocation);
        offerPager = (ViewPager)findViewById(R.id.offerPager);

        itemPager = (ViewPager)findViewById(R.id.itemPager);
        tabGroup = (RadioGroup) findViewById(R.id.itemTabs);
        itemPageIndicator = (TabIndicator)findViewById(R.id.itemPageIndicator);
        offerIndicator = (CarouselIndicatorv2)findViewById(R.id.offerPagerIndicator);

        storeInfoView = findViewById(R.id.llytStoreInfo);
        bannerView = findViewById(R.id.llytBanner);

        Resources resources = getResources();

        int offset = resources.getDimensionPixelSize(R.dimen.store_banner_height);
        offset += resources.getDimensionPixelSize(R.dimen.offer_banner_height);
        int basePos = resources.getDimensionPixelSize(R.dimen.store_banner_height);
        basePos += resources.getDimensionPixelSize(R.dimen.offer_banner_height);
        int offset2 = resources.getDimensionPixelSize(R.dimen.search_bar_height);
        offset2 += basePos;
        collapseOffset = offset2;
        minTranslationY = -offset;

        itemAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        itemPager.setAdapter(itemAdapter);
        // Keeps every page alive once created, so onRetry can reach the categories fragment
        // through instantiateItem.
        itemPager.setOffscreenPageLimit(itemAdapter.getCount() - 1);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabs.setViewPager(itemPager);
        // The tab strip and itemPageIndicator report page changes to the same listener.
        tabs.setOnPageChangeListener(pageChangeListener);

        sliderAdapter = new HomeSliderAdapter(this, this, getSupportFragmentManager());

        offerPager.setAdapter(sliderAdapter);
        offerIndicator.setViewPager(offerPager);
        storeInfoView.setOnClickListener(storeInfoClickListener);
        itemPageIndicator.setOnPageChangeListener(pageChangeListener);

        // Carousel page changes go to a separate listener from the item pager's.
        offerIndicator.setOnPageChangeListener(pageChangeRefresher);

        itemAdapter.setCallback(scrollListener);

        tabGroup.setOnCheckedChangeListener(tabCheckedListener);
        // Child i gets page title i, so the RadioGroup children must follow the adapter's page
        // order; a non-ToggleButton child is skipped but still uses up its index.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            if (tabGroup.getChildAt(i) instanceof ToggleButton) {
                tabGroup.getChildAt(i).setOnClickListener(tabClickListener);
                ToggleButton tbtnTab = (ToggleButton)tabGroup.getChildAt(i);
                tbtnTab.setTextOff(itemAdapter.getPageTitle(i));
                tbtnTab.setTextOn(itemAdapter.getPageTitle(i));
            }
        }
        // Requires at least one child in tabGroup; the first tab starts checked.
        tabGroup.check(tabGroup.getChildAt(0).getId());

        searchView = findViewById(R.id.fraSearch);
        searchView.setOnClickListener(searchBarClickListener);

        com.apptentive.android.sdk.d_2.a(feedbackUnreadListener);

        // loadStore runs before setupViews, and the reminder and cart reload below run on every
        // creation.
        loadStore();
        setupViews();

        ReminderScheduler.scheduleNext(this);
        CartManager.reloadCart(this);

        setDrawerLocked(true);
        setDrawerToggleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

        // A stored popup version below 2, including the default 0 on first launch, only records 2
        // without showing anything. At 2 or higher, showCoachDialog decides whether to show the
        // coach overlay, so it can appear only from the second creation onward.
        if(PrefsHelper.getPrefs(this).getInt("popup_current_version", 0) < 2) {
            markPopupShown();
        } else {
            showCoachDialog();
        }
        // Resets the launch counter on every creation; commit writes synchronously.
        PrefsHelper.getPrefs(this).edit().putInt("app_launch_count", 0).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.apptentive.android.sdk.d_2.a(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if(!reloadPending) {     //Skip the reload when a shop change has already reloaded the data
            listItems.clear();
            loadOffers();
        }
        // Cleared whether or not the reload was skipped, so a retry suppresses exactly one restart
        // reload.
        reloadPending = false;
        resumeState = 2;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppHelper.getMobileAppTracker(this).setReferralSources(this);
        AppHelper.getMobileAppTracker(this).measureSession();
    }

    @Override
    protected void onStop() {
        com.apptentive.android.sdk.d_2.b(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppHelper.flushMixpanel(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so it is in the bundle that super saves.
        outState.putInt("translationY", translationY);
        super.onSaveInstanceState(outState);
    }

    private void markPopupShown(){
        PrefsHelper.getPrefs(this).edit().putInt("popup_current_version", 2).commit();
    }

    @SuppressLint("InflateParams")
    private void showCoachDialog(){

        SharedPreferences prefs = PrefsHelper.getPrefs(this);
        prefs.getInt("coach_home_show_count", 0);
        int lastCoach = prefs.getInt("coach_home_version", 0);
        //Do the coach pop-up here
        if(lastCoach < 2) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(getLayoutInflater().inflate(R.layout.coach_price, null, false));
            dialog.setCanceledOnTouchOutside(true);
            View root = dialog.findViewById(R.id.coachRoot);
            // Tapping anywhere on the overlay root is handled by a listener that holds this
            // dialog.
            root.setOnClickListener(new HomeCoachClickListener(this, dialog));
            dialog.show();
            // The size is set after show so the transparent dialog covers the whole screen.
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); //Resize the dialog to full screen
            SharedPreferences.Editor ed = PrefsHelper.getPrefs(this).edit();
            ed.putInt("coach_home_version", 2);
            ed.putInt("coach_home_show_count", 1);
            ed.commit();
        }
    }

    //Scroll offset of the list, including the collapsed header once the first row has scrolled away
    public int computeScrollOffset(AbsListView view){
        // An empty list has no child at index 0 and yields 0.
        View firstView = view.getChildAt(0);
        int offset = 0;
        if(firstView != null){
            int firstPosition = view.getFirstVisiblePosition();
            int top = firstView.getTop();
            // Example: first visible position 3, row height 80 and top -20 give 300 + 3*80 + 20 =
            // 560. Position 0 with top -30 gives 30. This assumes every row has the height of the
            // first visible one.
            if(firstPosition >= 1){
                offset = collapseOffset;
            }
            offset += firstPosition * firstView.getHeight() - top;
        }
        return offset;
    }

    @Override
    protected void onPrepareView() {
    }

    @Override
    protected void onAfterLayout() {
    }

    @Override
    protected void onRetry() {
        reloadPending = true;   //Indicate that the activity should not reload store data onRestart()
        loadStore();
        //Refresh categories fragment
        for(int i = 0; i < itemAdapter.getCount(); i++){
            Fragment fragment = (Fragment)itemAdapter.instantiateItem(itemPager, i);
            if(fragment instanceof CategoriesFragment){
                ((CategoriesFragment)fragment).setPendingReload(true);
                break;
            }
        }
    }

    final void resetScrollState(){
    }

    private void setupViews(){
    }

    /**
     * Clears old rows and hides the carousel until onDiscountsLoaded fades it back in.
     */
    private void loadStore(){
        listItems.clear();
        offerPager.setVisibility(View.INVISIBLE);
        offerIndicator.setVisibility(View.INVISIBLE);

        // If no shop is loaded, shows a progress dialog whose listener is HomeLogoutListener and
        // passes that dialog to the load callback.
        if(!ShopStore.isShopLoaded(this)) {
            ProgressDialogFragment dialog = DialogHelper.showProgressResource(this, R.string.waiting, true, new HomeLogoutListener(this));
            ShopStore.loadShop(this, new HomeTabCallback(this, dialog));
        } else {
            handleLoadState(2);
        }
    }

    void handleLoadState(int shopLoadState){
        // Any state other than 2 shows the network-required alert with HomeExitListener and loads
        // nothing.
        if(shopLoadState != 2){
            DialogHelper.showAlertResource(this, R.string.network_required_title, R.string.network_required_msg, 0, R.string.ok, 0, 0, new HomeExitListener(this));
        }else{
            // A loaded flag with a null shop clears ShopStore and calls loadStore again.
            if(ShopStore.getShop(this) == null) {
                ShopStore.clear(this);
                loadStore();
            } else {
                storeNameView.setText(ShopStore.getShopName(this));
                storeLocationView.setText(ShopStore.getShop(this).getString("address"));

                // The version check runs before the offers request for the same shop.
                checkAppVersion();

                loadOffers();
            }
        }
    }

    /**
     * Shows the update dialog only when a stored version string exists and compares above the
     * installed versionName. A missing value, an equal or older stored value, or any exception
     * while reading package info returns with no dialog.
     */
    private void checkAppVersion(){
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            String lastKnownVersion = PrefsHelper.getPrefs(this).getString("app_version_string", null);
            if(lastKnownVersion == null) return;
            if(AppHelper.compareVersions(lastKnownVersion, currentVersion) <= 0) return;     //If the stored version is not newer than the installed one, don't do anything
        }catch(Exception e){
            return;
        }
        DialogHelper.showAlertFull(this, getString(R.string.update_title), getString(R.string.update_message), null, 0, getString(R.string.update), null, getString(R.string.later), false, false, null, Gravity.CENTER, new AppUpdateDialogListener(this));
    }

    private void loadOffers(){
        ApiCall offersApi = new ApiCall(this);
        // GET request whose response is parsed by OffersParser and handed to HomeBundleCallback.
        offersApi.setEndpoint(AppHelper.getFullUrl(this, "/offers.json?source=mobile"), "GET");
        offersApi.setResponseParser(new OffersParser());
        offersApi.setCallback(new HomeBundleCallback(this));
        offersApi.execute();
    }

    void onOffersLoaded(Bundle offerData){
        // Status 2 is the success value here, as in handleLoadState. On any other status no offer
        // rows are added, but loadDiscounts still runs, so discounts can still fill the carousel.
        if(offerData.getInt("_status") == 2) {
            String category = offerData.getString("title");
            if(category == null) category = getString(R.string.offers);

            //Load offers
            List<Bundle> offers = offerData.getParcelableArrayList("list");
            // Assumes a successful bundle always carries a non-null "list".
            for (Bundle offer : offers) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(offer.getInt("id")));
                // Every offer row gets the same title: the bundle's title, or the localized
                // "offers" string.
                map.put("title", category);
                map.put("message", offer.getString("title"));
                map.put("description", offer.getString("description"));
                map.put("thumb", offer.getString("banner_url_original"));
                map.put("type", "offer");
                listItems.add(map);
            }
            setOfferTitle(category);
        }
        loadDiscounts();

    }

    private void loadDiscounts(){
        ApiCall discountApi = new ApiCall(this);
        // The shop id is formatted with Locale.US so the path keeps ASCII digits in every locale.
        discountApi.setEndpoint(AppHelper.getFullUrl(this, String.format(Locale.US, "/shops/%d/discounts.json", ShopStore.getShopId(this))), "GET");
        discountApi.setResponseParser(new DiscountsParser());
        discountApi.setCallback(new HomeOfferListCallback(this));
        discountApi.execute();
    }

    void onDiscountsLoaded(String category, List<PriceItem> items){
        // Discount rows use the item name for both message and description and have an empty
        // thumb.
        for(PriceItem offer : items){
            HashMap<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(offer.itemId));
            map.put("title", category);
            map.put("message", offer.name);
            map.put("description", offer.name);
            map.put("thumb", "");
            map.put("type", "discount");
            listItems.add(map);
        }

        // The carousel receives offers and discounts together, offers first.
        refreshSlider();
        if(!sliderItems.isEmpty()) {
            // Fades in only when the carousel is hidden, as it is after loadStore. After onRestart
            // it stays visible and updates without animation. One Animation instance drives both
            // views.
            if (offerPager.getVisibility() != View.VISIBLE) {
                resetScrollState();
                Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                fadeIn.setDuration(500);
                offerPager.setVisibility(View.VISIBLE);
                offerPager.startAnimation(fadeIn);
                offerPager.setCurrentItem(0);
                offerIndicator.setVisibility(View.VISIBLE);
                offerIndicator.startAnimation(fadeIn);
            }
        }

        // Runs after every completed discounts load, including reloads on restart and retry.
        trackAppStart();
    }

    private void refreshSlider(){
        try {
            // Any exception while copying or notifying the adapter is printed and swallowed, so
            // the caller still goes on to show the carousel and track the start.
            sliderItems.clear();
            sliderItems.addAll(listItems);
            sliderAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackAppStart(){
        com.apptentive.android.sdk.d_2.a(this, "app_start");
    }
}
