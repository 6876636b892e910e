/*
 * Runs the cart home screen: a chat-style list of cart rows held in CartItemStore, a product
 * search with paged server results, a speed-dial menu over a dimmed scrim, and the place-order
 * flow. Cart changes arrive through the CartListener callbacks, which edit rows through
 * cartListAdapter and then refresh the info bar and the place-order item. The cartDirty and
 * cartRefreshRequested flags are set by those changes and by onNewIntent, and onStart uses them to
 * decide whether to resync variants with the server. Placing an order chains several steps: an
 * optional disclaimer, then login if there is no token, a profile load, a shop load, OTP if the
 * phone is unverified, and finally checkout. Each step resumes through a callback or through
 * onActivityResult request codes.
 */
package com.brirolix.jiffstore;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.a_2;
import com.brirolix.jiffstore.graphics.RotateDrawable;
import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.Dimension;
import com.brirolix.jiffstore.model.MessageType;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.ProductsParser;
import com.brirolix.jiffstore.parse.VariantsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartListener;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.ErrorHandler;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.util.ShopStore;
import com.brirolix.jiffstore.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements CartListener so CartManager can push updates, removals and refresh requests. The
 * listener is registered in onStart and removed in onStop, so no callbacks arrive while the
 * activity is stopped.
 */
public class OneCartActivity extends BaseActivity implements CartListener
{
    View container;

    View rootView;

    View emptyView;

    View contentView;

    private View searchView;

    private View errorView;

    private TextView errorMessage;

    private Button errorAction;

    ProgressBar cartProgress;

    private ProgressBar searchProgress;

    EditText searchInput;

    RecyclerView list;

    private RecyclerView suggestions;

    ImageView emptyImage;

    View speedDial;

    LinearLayout responsesLayout;

    private ProgressDialogFragment loadingDialog;

    /**
     * Resource id of the theme's homeAsUpIndicator attribute, read once in onCreate; it is 0 when
     * the theme does not define the attribute.
     */
    private int upIndicatorResId;

    /**
     * Title captured in onCreate after it is made spannable. setSearchMode(false) restores it
     * after search mode replaces the title with the suggestions heading.
     */
    private CharSequence savedTitle;

    private FloatingActionButton fab;

    private View searchBar;

    private ImageButton voiceSearchButton;

    /**
     * Black ColorDrawable used as the speed-dial background. Its alpha is animated from 0 to 170
     * of 255 when the dial opens and back to 0 when it closes, so the open dial dims the screen to
     * about two thirds.
     */
    private Drawable scrimDrawable;

    Toolbar infoBar;

    private TextView totalView;

    private CartAdapter2 cartAdapter;

    private VariantListAdapter searchAdapter;

    /**
     * Adapter the cart list ends up using after onCreate. Every row insertion, removal and refresh
     * over CartItemStore goes through it.
     */
    CartListAdapter cartListAdapter;

    /**
     * Decides whether toggleSpeedDial and onBackPressed close or open the dial. resetSpeedDial
     * clears it.
     */
    boolean speedDialOpen;

    int keyboardHeight;

    /**
     * When true at onStop, the speed dial is reset without animation and the flag is cleared.
     */
    boolean pendingCollapse;

    /**
     * Page number of the most recent search request. startSearch sets it to 0 and
     * requestSearchPage increments it before building the URL, so the first request asks for page
     * 1.
     */
    private int searchPage;

    /**
     * Set true only when a page returns at least one product. loadMoreIfNeeded reads it, so paging
     * stops after the first empty page.
     */
    private boolean searchHasMore;

    boolean syncPending;

    /**
     * Compared with CartManager.getLastModified in syncIfStale. A refresh is scheduled only when
     * the cart changed after this time.
     */
    long lastSyncTime;

    /**
     * Marks that the cart rows changed since the last resume. onStart resyncs only when this and
     * cartRefreshRequested are both true, and resumeCart clears it.
     */
    boolean cartDirty;

    boolean cartRefreshRequested;

    /**
     * True while showResponses has response bubbles on screen. onVariantRemoved clears it, drops
     * the last row of CartItemStore and hides the response buttons.
     */
    boolean responsesShown;

    /**
     * Each of these hint flags makes its hint bubble appear at most once per activity instance.
     */
    private boolean browseHintShown;

    private boolean missedItemHintShown;

    private boolean emptyCartHintShown;

    private MenuItem placeOrderItem;

    private TextView actionTitle;

    private View placeOrderActionView;

    private String userEmail;

    /**
     * When set, the next onSearchResultClicked only clears the flag and does not add the clicked
     * variant.
     */
    boolean skipNextSuggestionClick;

    /**
     * Set after the store page is opened for an update. The next onStart clears it and runs
     * resumeCart, which counts a new launch and rebuilds the cart state.
     */
    private boolean appUpdateRequested;

    private a_2 analytics;

    /**
     * Parcelable "offers" extra from the launching intent. trackHomeScreen reads its "list" to
     * fill the offer_loaded and offer properties.
     */
    private Bundle offersBundle;

    /**
     * Slides the FAB 64dp down off its place. fabShowAnimator below slides it back to 0 with the
     * same interpolator and duration.
     */
    ObjectAnimator fabHideAnimator;

    ObjectAnimator fabShowAnimator;

    /**
     * Slides the search bar up from one tab height below into place. setCartVisibility restarts it
     * whenever the cart controls reappear.
     */
    private AnimatorSet controlsAnimatorSet;

    /**
     * Backing list of the first adapter installed on the cart list.
     */
    List<Variant> cartVariants = new ArrayList<Variant>();

    /**
     * Backing list of the search suggestions. Besides real variants it may hold a special-request
     * row with id -1 at the top and a loading row with id -2 at the end.
     */
    List<Variant> searchVariants = new ArrayList<Variant>();

    /**
     * Opening and closing use different durations (300 ms and 150 ms). The runnables posted in
     * openSpeedDial and closeSpeedDial use the same delays, so they run when the animation ends.
     */
    private AnimatorSet expandSpeedDialAnimator = new AnimatorSet().setDuration(300);

    private AnimatorSet collapseSpeedDialAnimator = new AnimatorSet().setDuration(150);

    private AnimatorSet infoBarShowAnimator = new AnimatorSet().setDuration(300);

    private AnimatorSet infoBarHideAnimator = new AnimatorSet().setDuration(150);

    /**
     * Interpolators are static and shared by every animator in the activity; they hold no
     * per-animation state.
     */
    private static Interpolator decelerateStrongInterpolator = new DecelerateInterpolator(1.5f);

    private static Interpolator accelerateInterpolator = new AccelerateInterpolator();

    private static Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Handler built when the activity is constructed, so it posts to the main thread.
     * postCartUpdate uses it to run refreshRunnable after the current message.
     */
    private Handler handler = new Handler();

    private Runnable refreshRunnable = new KeyboardListenerRegistrar(this);

    /**
     * setSearchMode(false) removes any pending searchRunnable from this handler, so a delayed
     * query cannot reopen search after the user left it.
     */
    Handler searchHandler = new Handler();

    Runnable searchRunnable = new SearchQueryRunnable(this);

    private View.OnClickListener voiceSearchClickListener = new VoiceSearchClickListener(this);

    private View.OnClickListener speedDialClickListener = new FloatingButtonClickListener(this);

    private View.OnClickListener speedDialItemClickListener = new NavigationClickListener(this);

    private View.OnClickListener placeOrderClickListener = new PlaceOrderClickListener2(this);

    private RecyclerView.OnScrollListener cartScrollListener = new CartScrollStateListener(this);

    private RecyclerView.OnScrollListener suggestionsScrollListener = new CartScrollListener(this);

    private AdapterView.OnItemClickListener cartItemClickListener = new CartItemClickListener2(this);

    private AdapterView.OnItemClickListener cartRowClickListener = new CartVariantClickListener(this);

    private AdapterView.OnItemClickListener suggestionClickListener = new SearchResultClickListener(this);

    private TextWatcher searchTextWatcher = new OneCartSearchWatcher(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        SharedPreferences prefs;
        int appCount;
        int sessionCount;
        long sessionTime;
        Calendar currentTime;
        Calendar startOfDayTime;
        int index;
        String[] colors;
        TypedArray glyph;
        SharedPreferences.Editor prefsEditor;
        Toolbar toolbar;
        ObjectAnimator animator;
        ViewTreeObserver observerTree;
        ViewTreeObserver.OnGlobalLayoutListener observerLayout;
        LinearLayoutManager layoutParams;
        int[] textSizeAttr;
        int indexAttr;
        TypedArray appearance;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_cart);
        // The home drawer entry is hidden, and the drawer is then locked while the toggle stays
        // enabled.
        setHiddenDrawerItems(new Integer[]{R.id.nmHome});

        toolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary_dark));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
        setDrawerToggleEnabled(true);
        setDrawerLocked(true);

        textSizeAttr = new int[]{R.attr.homeAsUpIndicator};
        indexAttr = 0;

        // The TypedArray from obtainStyledAttributes must be recycled after reading. A default of
        // 0 is used when the attribute is missing.
        appearance = getTheme().obtainStyledAttributes(textSizeAttr);
        upIndicatorResId = appearance.getResourceId(indexAttr, 0);
        appearance.recycle();

        keyboardHeight = getResources().getDimensionPixelSize(R.dimen.keyboard_height);

        savedTitle = getTitle();

        container = findViewById(R.id.container);
        rootView = findViewById(R.id.rootView);
        emptyView = findViewById(R.id.emptyView);
        contentView = findViewById(R.id.contentView);
        searchView = findViewById(R.id.searchView);
        errorView = findViewById(R.id.errorView);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorAction = (Button) findViewById(R.id.errorAction);
        list = (RecyclerView) findViewById(R.id.list);
        suggestions = (RecyclerView) findViewById(R.id.suggestions);
        cartProgress = (ProgressBar) findViewById(R.id.cartProgress);
        searchProgress = (ProgressBar) findViewById(R.id.searchProgress);
        searchInput = (EditText) findViewById(R.id.search);
        voiceSearchButton = (ImageButton) findViewById(R.id.voiceSearch);
        searchBar = findViewById(R.id.searchBar);
        responsesLayout = (LinearLayout) findViewById(R.id.responses);
        infoBar = (Toolbar) findViewById(R.id.infoBar);
        totalView = (TextView) findViewById(R.id.total);

        // The info bar starts hidden. updateInfoBar shows it with the show animation once the cart
        // has items.
        infoBar.setVisibility(View.GONE);
        setupInfoBarAnimators();

        updateMinAmount();

        emptyImage = (ImageView) findViewById(R.id.emptyImage);

        contentView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);

        voiceSearchButton.setOnClickListener(voiceSearchClickListener);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(speedDialClickListener);

        // Converts 64dp to pixels for the FAB hide distance. For example, at density 2.0 it gives
        // 128px.
        float fabMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, getResources().getDisplayMetrics());

        fabHideAnimator = ObjectAnimator.ofFloat(fab, "translationY", 0f, fabMargin);
        fabHideAnimator.setInterpolator(accelerateInterpolator);
        fabHideAnimator.setDuration(300);
        fabShowAnimator = ObjectAnimator.ofFloat(fab, "translationY", fabMargin, 0f);
        fabShowAnimator.setInterpolator(accelerateInterpolator);
        fabShowAnimator.setDuration(300);

        controlsAnimatorSet = new AnimatorSet();
        controlsAnimatorSet.setDuration(300);
        controlsAnimatorSet.setInterpolator(accelerateInterpolator);

        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        animator = ObjectAnimator.ofFloat(searchBar, "translationY", (float) tabHeight, 0f);

        // The set holds one animator, so its duration and interpolator apply to the search-bar
        // slide only.
        controlsAnimatorSet.play(animator);

        scrimDrawable = new ColorDrawable(getResources().getColor(R.color.black));

        speedDial = findViewById(R.id.speedDial);
        speedDial.setBackgroundDrawable(scrimDrawable);
        speedDial.setVisibility(View.INVISIBLE);

        // A global-layout listener is attached to the speed dial. Views only have real positions
        // after layout, and the speed-dial animators are built from child top positions.
        observerTree = speedDial.getViewTreeObserver();
        observerLayout = new OneCartLayoutListener(this);
        observerTree.addOnGlobalLayoutListener(observerLayout);

        speedDial.setOnClickListener(speedDialClickListener);

        list.setHasFixedSize(true);
        layoutParams = createLayoutManager();
        list.setLayoutManager(layoutParams);
        list.addOnScrollListener(cartScrollListener);

        cartAdapter = new CartAdapter2(this, cartVariants, cartRowClickListener);
        list.setAdapter(cartAdapter);

        attachSwipeHelper();

        list.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        list.getItemAnimator().setAddDuration(300);
        // Add animations last 300 ms, while removals have zero duration, so swiped rows disappear
        // at once.
        list.getItemAnimator().setRemoveDuration(0);

        cartListAdapter = new CartListAdapter(this, CartItemStore.getMessages(), cartItemClickListener);
        // This adapter replaces the one set just above, so the cart list shows the CartItemStore
        // rows.
        list.setAdapter(cartListAdapter);

        suggestions.setHasFixedSize(true);
        suggestions.setLayoutManager(new LinearLayoutManager(this));
        suggestions.addItemDecoration(new VariantDividerDecoration(this));
        // Suggestions get the cart scroll listener as well as their own listener. Scrolling either
        // list reaches the same handler.
        suggestions.addOnScrollListener(cartScrollListener);
        suggestions.addOnScrollListener(suggestionsScrollListener);

        searchAdapter = new VariantListAdapter(this, searchVariants, suggestionClickListener);
        searchAdapter.setSelectionEnabled(true);
        suggestions.setAdapter(searchAdapter);

        errorAction.setOnClickListener(new SearchClickListener(this));

        searchInput.addTextChangedListener(searchTextWatcher);
        // The search field takes focus at start so the user can type a query right away.
        searchInput.requestFocus();

        setSuppressNotifications(true);

        offersBundle = getIntent().getParcelableExtra("offers");

        prefs = PrefsHelper.getPrefs(this);
        appCount = prefs.getInt("app_launch_count", 0);
        sessionCount = prefs.getInt("session_of_day", 0);
        sessionTime = prefs.getLong("session_timestamp", 0);
        // startOfDayTime is local midnight today. A stored session timestamp before it means the
        // last session was on an earlier day.
        currentTime = Calendar.getInstance();
        startOfDayTime = new GregorianCalendar(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));

        // Resets the per-day counter on a new day. For example, a last session at 23:50 yesterday
        // and a launch at 08:00 today reset it to 0, and it is saved below as 1.
        if(sessionTime < startOfDayTime.getTimeInMillis()) {
            sessionCount = 0;
        }

        // A launch count of 0 marks the first launch, so any cart left in storage is cleared.
        if(appCount == 0)
        {
            CartManager.clearCart(this);
        }

        colors = getResources().getStringArray(R.array.one_cart_bg_colors);
        // Picks one of four background colors and glyphs in rotation by launch count. For example,
        // a count of 6 selects index 2. Both arrays need at least four entries.
        index = appCount % 4;

        findViewById(R.id.rootView).setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.one_cart_bg_colors)[index]));
        glyph = getResources().obtainTypedArray(R.array.one_cart_bg_glyphs);
        findViewById(R.id.glyphs).setBackgroundDrawable(glyph.getDrawable(index));
        glyph.recycle();

        // The counters are incremented after the background index is chosen, so the first launch
        // uses index 0. commit writes synchronously before later reads in this method.
        prefsEditor = prefs.edit();
        prefsEditor.putInt("app_launch_count", ++appCount);
        prefsEditor.putInt("session_of_day", ++sessionCount);
        prefsEditor.putLong("session_timestamp", System.currentTimeMillis());
        prefsEditor.commit();

        analytics = a_2.a(this);

        // refreshCartState clears the chat rows and sends the first home-screen and cart analytics
        // events.
        refreshCartState();
        AppHelper.trackScreenView(this, "HomeScreen");
        AppHelper.trackScreenView(this, "OneCartHomeScreen");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // An app-update return takes precedence and rebuilds the whole cart state. Otherwise a
        // resync is attempted only when both refresh flags are set.
        if(appUpdateRequested) {
            appUpdateRequested = false;
            resumeCart();
        }
        else if(cartRefreshRequested && cartDirty) {
            syncIfStale();
        }

        CartManager.addCartListener(this);
        // The listener is added before refreshRunnable is posted, so the posted refresh runs with
        // callbacks already connected.
        postCartUpdate();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Speed-dial reset happens before leaving search, so onBackPressed below reaches the
        // search branch unless the dial is still open.
        if(pendingCollapse) {
            resetSpeedDial();
            pendingCollapse = false;
        }

        if(searchView.getVisibility() == View.VISIBLE) {
            onBackPressed();
        }

        // Matches the addCartListener in onStart, so CartManager holds no reference to a stopped
        // activity.
        CartManager.removeCartListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch(requestCode)
        {
            // Voice recognition result: the first hypothesis is written into the search field,
            // which starts a search through the text watcher.
            case 1022: {
                if(resultCode == RESULT_OK) {
                    List<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchInput.setText(results.get(0));
                }
                break;
            }

            // OTP verification (1011) and login (1101) both restart the place-order flow when they
            // succeed, so the same checks run again with the new state.
            case 1011: {
                if(resultCode == RESULT_OK) {
                    proceedToPlaceOrder();
                }
                break;
            }

            case 1101: {
                if(resultCode == RESULT_OK) {
                    proceedToPlaceOrder();
                }
                break;
            }

            // Return from checkout with any result shows the keep-shopping hint once.
            case 1104: {
                addKeepShoppingHint();
                break;
            }

            // Returning from past purchases without RESULT_OK while the cart is still empty shows
            // the browse hint.
            case 1103: {
                if(resultCode != RESULT_OK && CartManager.getCartSize(this) == 0) {
                    addBrowseHint();
                }
                break;
            }

            default: {
                super.onActivityResult(requestCode, resultCode, intent);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.cart, menu);

        // The place-order item uses a custom action view, so its clicks go to
        // placeOrderClickListener instead of onOptionsItemSelected.
        placeOrderItem = menu.findItem(R.id.mnuPlaceOrder);
        placeOrderActionView = MenuItemCompat.getActionView(placeOrderItem);
        actionTitle = (TextView) placeOrderActionView.findViewById(R.id.actionTitle);
        actionTitle.setText(placeOrderItem.getTitle());
        placeOrderActionView.setOnClickListener(placeOrderClickListener);

        // placeOrderItem is set by now, so these calls can apply their checks to the menu.
        updateInfoBar();
        updatePlaceOrderVisibility();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isSearchMode;
        boolean handled;

        isSearchMode = searchView.getVisibility() == View.VISIBLE;
        handled = false;

        switch(item.getItemId())
        {
            // In search mode the home button acts like back. Otherwise BaseActivity handles it.
            case android.R.id.home: {
                if(isSearchMode) {
                    onBackPressed();
                    handled = true;
                }
                break;
            }
        }

        if(!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the speed dial first, then leaves search mode, and only then leaves the
        // activity.
        if(speedDialOpen) {
            closeSpeedDial();
        }
        else if(searchView.getVisibility() == View.VISIBLE) {
            searchInput.setText(null);
            setSearchMode(false);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Setting both flags makes the next onStart call syncIfStale.
        cartRefreshRequested = true;
        cartDirty = true;

        // A "search" intent type focuses search after 350 ms, giving the activity time to become
        // visible again.
        if("search".equalsIgnoreCase(intent.getStringExtra("type"))) {
            Handler handler = new Handler();
            handler.postDelayed(new FocusSearchRunnable(this), 350);
        }
    }

    /**
     * Both the prepare-view and after-layout hooks send the same home-screen analytics event.
     */
    @Override
    protected void onPrepareView()
    {
        trackHomeScreen();
    }

    @Override
    protected void onAfterLayout()
    {
        trackHomeScreen();
    }

    /**
     * Retry reloads the minimum-order text and then rebuilds cart state through resumeCart, which
     * also counts a launch.
     */
    @Override
    protected void onRetry()
    {
        updateMinAmount();
        resumeCart();
    }

    @Override
    public void onSearchResultClicked(final Variant variant)
    {
        Handler handler;

        if(skipNextSuggestionClick) {
            skipNextSuggestionClick = false;
        }
        else {
            // Search mode is left first, and the variant is added 350 ms later, after the 300 ms
            // search fade-out has run.
            setSearchMode(false);
            handler = new Handler();
            handler.postDelayed(new AddVariantRunnable(this, variant), 350);
        }
    }

    @Override
    public void onVariantUpdated(Variant variant)
    {
        setSearchMode(false);

        // Only the first row whose Variant has the same itemId is replaced. The whole list is
        // refreshed because the row's position is not tracked.
        for(CartRow row : CartItemStore.getMessages())
        {
            if(!(row.data instanceof Variant)) {
                continue;
            }

            Variant existing = (Variant) row.data;

            if(variant.itemId == existing.itemId)
            {
                row.data = variant;
                cartListAdapter.notifyDataSetChanged();
                break;
            }
        }

        updateInfoBar();
        updatePlaceOrderVisibility();
        cartDirty = true;
    }

    @Override
    public void onVariantRemoved(int variantId)
    {
        // While response bubbles are showing, the last row of CartItemStore is removed and the
        // cart controls come back before the variant row is searched for.
        if(responsesShown) {
            responsesShown = false;
            int lastIndex = CartItemStore.count() - 1;
            CartItemStore.getMessages().remove(lastIndex);
            cartListAdapter.notifyDataSetChanged();
            responsesLayout.setVisibility(View.GONE);
            setCartVisibility(true);
        }

        for(CartRow row : CartItemStore.getMessages())
        {
            if(!(row.data instanceof Variant)) {
                continue;
            }

            Variant existing = (Variant) row.data;

            if(variantId == existing.itemId)
            {
                // The index is looked up before removeItem because the adapter removes by
                // position. The loop breaks right after, so the list is not changed while it is
                // being iterated.
                int index = CartItemStore.getMessages().indexOf(row);
                cartListAdapter.removeItem(index);
                break;
            }
        }

        updateInfoBar();
        updatePlaceOrderVisibility();
        cartDirty = true;

        // An emptied cart shows the empty-cart hint, but only the first time per activity
        // instance.
        if(CartManager.getCartSize(this) == 0) {
            addEmptyCartHint();
        }
    }

    @Override
    public void onCartRefresh()
    {
        syncIfStale();
    }

    private LinearLayoutManager createLayoutManager()
    {
        // The layout manager gets this activity twice, as context and as a second argument.
        return new SmoothScrollLayoutManager(this, this);
    }

    private void attachSwipeHelper()
    {
        CartSwipeCallback callback = new CartSwipeCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // Swipe gestures on the cart list are handled by CartSwipeCallback.
        touchHelper.attachToRecyclerView(list);
    }

    private void updateMinAmount()
    {
        TextView minAmount = (TextView) findViewById(R.id.minAmount);
        List<Dimension> products = ShopStore.getProducts(this);

        // The minimum order amount is the width of the first Dimension, formatted as rupees. With
        // no products the text stays as laid out.
        if(!products.isEmpty()) {
            minAmount.setText(String.format(getString(R.string.min_order_amount), AppHelper.formatRupees(products.get(0).width)));
        }
    }

    final void toggleSpeedDial()
    {
        if(speedDialOpen) {
            closeSpeedDial();
        }
        else {
            openSpeedDial();
        }
    }

    final void setupSpeedDial()
    {
        ViewGroup controls;
        int count;
        ViewGroup button;
        int i;

        // The FAB drawable cross-fades from the menu icon to the add icon and is rotated by the
        // speed-dial animators.
        Drawable fabMenuDrawable = getResources().getDrawable(R.drawable.ic_fab_menu);
        Drawable fabCloseDrawable = getResources().getDrawable(R.drawable.ic_add_white);
        RotateDrawable fabDrawable = new RotateDrawable(fabMenuDrawable, fabCloseDrawable);
        fabDrawable.setCrossFadeEnabled(true);
        fab.setImageDrawable(fabDrawable);

        controls = (ViewGroup) findViewById(R.id.speedDialControls);
        count = controls.getChildCount();

        // The last child of speedDialControls is left out. It is the anchor whose top position the
        // animators use, and the loop wires only the other children.
        for(i = 0; i < count - 1; i ++)
        {
            button = (ViewGroup) controls.getChildAt(i);
            button.setOnClickListener(speedDialItemClickListener);

            for(int j = 0; j < button.getChildCount(); j ++)
            {
                View root = button.getChildAt(j);

                // Mini FABs inside a control get the same listener, so a tap on the button or on
                // its row goes to one handler.
                if(root instanceof FloatingActionButton) {
                    root.setOnClickListener(speedDialItemClickListener);
                }
            }
        }

        // Both animator sets are filled from current child positions, so this must run after the
        // speed dial has been laid out.
        animateSpeedDialOpen();
        animateSpeedDialClose();
    }

    private void animateSpeedDialOpen()
    {
        ViewGroup controls;
        int count;
        View fab;
        ObjectAnimator animator;
        View child;

        // The FAB drawable turns from 0 to 225 degrees while opening.
        animator = ObjectAnimator.ofFloat(this.fab.getDrawable(), "rotation", 0f, 225f);
        animator.setInterpolator(decelerateStrongInterpolator);
        expandSpeedDialAnimator.play(animator);

        controls = (ViewGroup) findViewById(R.id.speedDialControls);
        count = controls.getChildCount();
        fab = controls.getChildAt(count - 1);

        for(int i = 0; i < count - 1; i ++)
        {
            child = controls.getChildAt(i);
            // Each control starts stacked on the anchor and moves to its laid-out place. For
            // example, a child with top 200 and an anchor with top 800 starts 600px lower and ends
            // at 0.
            animator = ObjectAnimator.ofFloat(child, "translationY", (float) (fab.getTop() - child.getTop()), 0f);
            animator.setInterpolator(decelerateStrongInterpolator);
            expandSpeedDialAnimator.play(animator);
        }

        // The scrim fades in to alpha 170 out of 255, the same value the close animation starts
        // from.
        animator = ObjectAnimator.ofInt(scrimDrawable, "alpha", 0, 170);
        animator.setInterpolator(decelerateInterpolator);
        expandSpeedDialAnimator.play(animator);
    }

    private void animateSpeedDialClose()
    {
        ViewGroup controls;
        int count;
        View fab;
        ObjectAnimator animator;
        View child;

        // Mirrors the opening animation: rotation goes back from 225 to 0, and each control slides
        // from its place down onto the anchor.
        animator = ObjectAnimator.ofFloat(this.fab.getDrawable(), "rotation", 225f, 0f);
        animator.setInterpolator(accelerateInterpolator);
        collapseSpeedDialAnimator.play(animator);

        controls = (ViewGroup) findViewById(R.id.speedDialControls);
        count = controls.getChildCount();
        fab = controls.getChildAt(count - 1);

        for(int i = 0; i < count - 1; i ++)
        {
            child = controls.getChildAt(i);
            animator = ObjectAnimator.ofFloat(child, "translationY", 0f, (float) (fab.getTop() - child.getTop()));
            animator.setInterpolator(accelerateInterpolator);
            collapseSpeedDialAnimator.play(animator);
        }

        animator = ObjectAnimator.ofInt(scrimDrawable, "alpha", 170, 0);
        animator.setInterpolator(decelerateInterpolator);
        collapseSpeedDialAnimator.play(animator);
    }

    private void openSpeedDial()
    {
        speedDial.setVisibility(View.VISIBLE);
        // The opposite animation is cancelled before starting, so a quick toggle does not leave
        // two sets fighting over the same properties.
        collapseSpeedDialAnimator.cancel();
        expandSpeedDialAnimator.start();
        ((RotateDrawable) fab.getDrawable()).startTransition(300);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.fab_mask));

        Handler handler = new Handler();
        // The runnable runs after 300 ms, when the expand animation has finished.
        handler.postDelayed(new EnableFlagRunnable(this), 300);
    }

    private void closeSpeedDial()
    {
        expandSpeedDialAnimator.cancel();
        collapseSpeedDialAnimator.start();
        ((RotateDrawable) fab.getDrawable()).reverseTransition(300);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary_dark));

        Handler handler = new Handler();
        // The runnable runs after 150 ms, matching the collapse duration, so it acts once the
        // controls have slid back.
        handler.postDelayed(new HideProgressRunnable(this), 150);
    }

    final void resetSpeedDial()
    {
        // Resets the dial at once with no animation. The drawable rotation and cross-fade go back
        // to the closed state, and the status bar color is restored.
        speedDial.setVisibility(View.GONE);
        ((RotateDrawable) fab.getDrawable()).setRotation(0f);
        ((RotateDrawable) fab.getDrawable()).resetTransition();
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary_dark));
        speedDialOpen = false;
    }

    private void setupInfoBarAnimators()
    {
        // The show animation slides the bar down from 84px above and fades it in. The hide set
        // only scales it to zero height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(infoBar, "translationY", -84f, 0f);
        infoBarShowAnimator.play(animator);
        animator = ObjectAnimator.ofFloat(infoBar, "alpha", 0f, 1f);
        infoBarShowAnimator.play(animator);

        animator = ObjectAnimator.ofFloat(infoBar, "scaleY", 1f, 0f);
        infoBarHideAnimator.play(animator);
    }

    private void syncCartWithServer()
    {
        String endpoint;
        List<Variant> items;
        StringBuilder builder;
        ApiCall call;

        items = CartManager.getCartItems(this, false);

        // With nothing to verify, the cart rows are rebuilt at once without a server request.
        if(items.isEmpty()) {
            populateCart(false);
        }
        else
        {
            builder = new StringBuilder();

            // Builds repeated sku_ids[] parameters. For example, codes A and B give
            // "sku_ids[]=A&sku_ids[]=B". The ampersand is skipped after the last item, found by
            // its index.
            for(Variant variant : items)
            {
                builder.append("sku_ids[]=").append(variant.code);

                if(items.indexOf(variant) < items.size() - 1) {
                    builder.append("&");
                }
            }

            // Any earlier sync still running is cancelled by tag, so only the latest response
            // reaches handleCartSyncResult.
            ApiCall.cancelAll(this, "sync_cart");
            call = new ApiCall(this);
            call.setTag("sync_cart");
            call.setResponseParser(new VariantsParser());
            call.setCallback(new OneCartBundleListener(this));
            // The shop id fills %d and the prebuilt query fills %s. Locale.US keeps the number in
            // ASCII digits.
            endpoint = AppHelper.getFullUrl(this, String.format(Locale.US, "/shops/%d/jvariants.json?%s", ShopStore.getShopId(this), builder.toString()));
            call.setEndpoint(endpoint, "GET");
            call.execute();
            setSuppressNotifications(true);
        }
    }

    void handleCartSyncResult(Bundle result)
    {
        int status;
        List<Bundle> elements;
        List<Variant> cartItems;
        Variant item;
        Variant updated;
        List<Variant> removeItems;

        status = result.getInt("_status");

        switch(status)
        {
            // Status 2 is the success case. Any other status keeps the local cart and just
            // rebuilds the rows.
            case 2: {
                elements = result.getParcelableArrayList("list");
                cartItems = CartManager.getCartItems(this, false);

                List<Variant> newItems = new ArrayList<Variant>();
                removeItems = new ArrayList<Variant>();

                if(elements != null)
                {
                    for(Bundle bundle : elements)
                    {
                        // Builds a Variant from each server bundle with a first argument of 0, the
                        // same first argument search results use for real variants.
                        item = new Variant(
                                0,
                                bundle.getInt("id"),
                                bundle.getInt("jproduct_id"),
                                bundle.getString("title"),
                                bundle.getString("quantity_unit_name"),
                                bundle.getString("quantity"),
                                bundle.getString("image_url_thumb"),
                                bundle.getString("image_url"),
                                bundle.getString("image_url_full"),
                                bundle.getFloat("mrp"),
                                bundle.getString("sku_id"),
                                bundle.getBoolean("show_mrp")
                        );

                        newItems.add(item);
                    }

                    // Each local item found among the server variants (by Variant equality) keeps
                    // its quantity and sort order on the fresh server data. Items the server no
                    // longer returns are removed and listed for the alert.
                    for(Variant existing : cartItems)
                    {
                        if(newItems.contains(existing))
                        {
                            updated = newItems.get(newItems.indexOf(existing));
                            updated.quantity = existing.quantity;
                            updated.sortOrder = existing.sortOrder;
                            CartManager.updateQuantity(this, updated);
                        }
                        else
                        {
                            CartManager.removeFromCart(this, existing);
                            removeItems.add(existing);
                        }
                    }
                }

                // A second pass removes every item this call returns and adds it to the alert
                // list. This pass runs even when the server list is null.
                cartItems = CartManager.getCartItems(this, true);

                for(Variant extra : cartItems)
                {
                    CartManager.removeFromCart(this, extra);
                    removeItems.add(extra);
                }

                // The removed items are joined with <br/> line breaks using their string form and
                // shown in one alert.
                if(!removeItems.isEmpty()) {
                    DialogHelper.showAlertFull(this, null, getString(R.string.unavailabe_items_removed), TextUtils.join("<br/>", removeItems), 0, getString(R.string.ok), null, null, true, false, null, Gravity.START, null);
                }

                cartRefreshRequested = true;

                // cartRefreshRequested is set before the rows are rebuilt.
                populateCart(true);
                break;
            }

            default: {
                cartRefreshRequested = true;

                populateCart(false);
                break;
            }
        }

        setSuppressNotifications(true);
    }

    private void populateCart(boolean verify)
    {
        // Drops the last row first. This is the progress row addProgressAndSync appended before
        // syncing.
        cartListAdapter.removeItem(CartItemStore.count() - 1);

        List<Variant> variants = CartManager.reloadCart(this);

        for(Variant variant : variants) {
            // Each cart variant becomes a row with the "product_details" action, which
            // handleCartAction routes to the details sheet.
            cartListAdapter.addItem(new CartRow(CartItemStore.nextId(), MessageType.CartItem, variant, "product_details"));
        }

        updateInfoBar();
        updatePlaceOrderVisibility();
        cartDirty = true;
    }

    final void updateInfoBar()
    {
        int visibility;

        emptyView.setVisibility(View.GONE);

        // The info bar is kept hidden during search and while the search bar is INVISIBLE, which
        // is the state setCartVisibility(false) uses for response bubbles.
        if(emptyView.getVisibility() == View.VISIBLE || searchView.getVisibility() == View.VISIBLE || searchBar.getVisibility() == View.INVISIBLE) {
            infoBar.setVisibility(View.GONE);
            return;
        }

        visibility = CartManager.getCartSize(this) == 0 ? View.GONE : View.VISIBLE;

        // The show animation runs only on a change to VISIBLE. Hiding is immediate and the total
        // is refreshed on every call.
        if(infoBar.getVisibility() != visibility)
        {
            if(visibility == View.VISIBLE) {
                infoBar.setVisibility(View.VISIBLE);
                infoBarShowAnimator.start();
            }
            else {
                infoBar.setVisibility(visibility);
            }
        }

        totalView.setText(AppHelper.formatRupees(CartManager.getCartTotal(this)));
    }

    final void updatePlaceOrderVisibility()
    {
        // The menu may not exist yet when cart callbacks arrive before onCreateOptionsMenu.
        if(placeOrderItem == null) {
            return;
        }

        // Place order is offered only with a non-empty cart, outside search mode, and while the
        // search input is visible.
        placeOrderItem.setVisible(CartManager.getCartSize(this) > 0 && searchView.getVisibility() != View.VISIBLE && searchInput.getVisibility() == View.VISIBLE);
    }

    final void setSearchMode(boolean enable)
    {
        ValueAnimator animator;

        // Calls that ask for the current state do nothing, so repeated calls from text changes do
        // not restart the animations.
        if((searchView.getVisibility() == View.VISIBLE) == enable) {
            return;
        }

        if(enable)
        {
            searchView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            // Entering search closes the speed dial without animation and hides the FAB, so
            // neither covers the suggestions.
            resetSpeedDial();
            fab.setVisibility(View.GONE);
            updateInfoBar();
            updatePlaceOrderVisibility();

            getSupportActionBar().setTitle(AppHelper.makeSpannableText(this, R.string.suggestions, 0));

            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new AlphaUpdateListener(this));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
        else
        {
            // searchView is hidden before the text is cleared. Any re-entry into this method from
            // the text change then returns at the first check.
            searchHandler.removeCallbacks(searchRunnable);

            searchView.setVisibility(View.GONE);
            searchInput.setText(null);
            fab.setVisibility(View.VISIBLE);
            updateInfoBar();
            updatePlaceOrderVisibility();

            getSupportActionBar().setTitle(AppHelper.makeSpannable(this, savedTitle, 0));

            animator = ValueAnimator.ofFloat(1f, 0f);
            animator.addUpdateListener(new ProgressAnimationUpdateListener(this));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }

    final void postCartUpdate()
    {
        handler.post(refreshRunnable);
    }

    void startSearch(String query)
    {
        // Queries shorter than three characters leave search mode. For example, "ri" exits, while
        // "ric" starts a search.
        if(TextUtils.isEmpty(query) || query.length() < 3) {
            setSearchMode(false);
        }
        else
        {
            setSearchMode(true);
            errorView.setVisibility(View.GONE);
            suggestions.setVisibility(View.GONE);
            searchProgress.setVisibility(View.VISIBLE);
            // The page counter and results are reset so the new query starts from page 1 with an
            // empty list.
            searchPage = 0;
            searchVariants.clear();
            requestSearchPage();
        }
    }

    private void requestSearchPage()
    {
        searchHasMore = false;
        searchPage++;
        String query = searchInput.getText().toString().trim();
        // Earlier search calls are cancelled by tag so results for an older query or page cannot
        // arrive out of order.
        ApiCall.cancelAll(this, "search");
        ApiCall call = new ApiCall(this);
        // The placeholders are filled first and String.format fills the rest. For example, page 2
        // of "rice" in shop 7 requests /shops/7/search.json?q=rice&limit=10&page=2.
        String path = "/shops/%d/search.json?q=%s&limit={limit}&page={page}";
        path = path.replace("{page}", String.valueOf(searchPage));
        path = path.replace("{limit}", String.valueOf(PAGE_SIZE));
        call.setEndpoint(AppHelper.getFullUrl(this, String.format(Locale.US, path, ShopStore.getShopId(this), AppHelper.urlEncode(query))), "GET");
        call.setResponseParser(new ProductsParser());
        call.setTag("search");
        // The callback carries the query text, which handleSearchResult compares with product
        // titles.
        call.setCallback(new OneCartKeyedBundleListener(this, query));
        call.execute();
    }

    void handleSearchResult(Bundle result, String query)
    {
        int status;
        boolean error;
        int message;
        List<Bundle> products;
        List<Bundle> elements;

        status = result.getInt("_status");
        error = false;
        message = -1;

        switch(status)
        {
            // Status 2 is success. Status -2 shows the no-connection message, and any other status
            // shows the generic failure text.
            case 2: {
                break;
            }

            case -2: {
                error = true;
                message = R.string.error_no_connection;
                break;
            }

            default: {
                error = true;
                message = R.string.error_failed;
                break;
            }
        }

        if(error)
        {
            searchProgress.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorMessage.setText(message);
        }
        else
        {
            products = result.getParcelableArrayList("list");
            boolean titleMatches = false;

            if(products != null)
            {
                // Removes the -2 loading row added at the end of the previous page before new
                // variants are appended. On page 1 the list was just cleared, so there is nothing
                // to remove.
                if(!searchVariants.isEmpty()) {
                    searchVariants.remove(searchVariants.size() - 1);
                }

                for(Bundle bundle : products)
                {
                    // Each product bundle holds its own "list" of variants. All of them are
                    // flattened into one list under the product's title.
                    elements = bundle.getParcelableArrayList("list");

                    for(Bundle element : elements)
                    {
                        searchVariants.add(new Variant(
                                0,
                                element.getInt("id"),
                                element.getInt("jproduct_id"),
                                bundle.getString("title"),
                                element.getString("quantity_unit_name"),
                                element.getString("quantity"),
                                element.getString("image_url_thumb"),
                                element.getString("image_url"),
                                element.getString("image_url_full"),
                                element.getFloat("mrp"),
                                element.getString("sku_id"),
                                element.getBoolean("show_mrp")
                        ));

                        if(!titleMatches) {
                            titleMatches = bundle.getString("title").equalsIgnoreCase(query);
                        }
                    }
                }

                // Unless a product is titled exactly as typed, the first page is headed by the
                // query as a special request (id -1).
                if(searchPage == 1 && !titleMatches) {
                    searchVariants.add(0, new Variant(-1, 0, 0, getString(R.string.add_custom_item_to_cart, query), null, null, null, null, null, 0, null, false));
                }

                // Only an empty page stops paging. A short page still gets the loading row, and
                // the request after it returns empty.
                if(!products.isEmpty()) {
                    // Trailing placeholder row shown while more results load
                    searchVariants.add(new Variant(-2));
                    searchHasMore = true;
                }
                else {
                    searchHasMore = false;
                }

                searchProgress.setVisibility(View.GONE);
                suggestions.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();

                // Only the first page scrolls to the top. Later pages are appended under the
                // user's current position.
                if(searchPage == 1) {
                    suggestions.scrollToPosition(0);
                }

                // A page too short to fill the screen asks for the next page at once, because
                // there may be no scroll to trigger it.
                loadMoreIfNeeded();
            }
        }
    }

    final void loadMoreIfNeeded()
    {
        LinearLayoutManager manager;
        int visible;
        int total;
        int lastVisible;

        manager = (LinearLayoutManager) suggestions.getLayoutManager();
        visible = manager.getChildCount();
        total = manager.getItemCount();
        // For example, a first visible position of 5 with 6 children on screen and 11 items gives
        // 11 >= 11, so the next page is requested.
        lastVisible = manager.findFirstVisibleItemPosition();

        if(searchHasMore && lastVisible + visible >= total) {
            // Cleared before the request so further scroll callbacks don't queue duplicate pages;
            // a non-empty page result sets it back to true.
            searchHasMore = false;
            requestSearchPage();
        }
    }

    final void showPlaceOrderDisclaimer()
    {
        SharedPreferences prefs;

        prefs = PrefsHelper.getPrefs(this);

        // A stored opt-out skips the disclaimer and goes straight to the order checks.
        if(prefs.getBoolean("disable_cart_disclaimer", false)) {
            proceedToPlaceOrder();
        }
        else
        {
            // The note says prices are exact when the shop has prices. The alert result goes to
            // OneCartRefreshCallback, and the checkbox listener handles the don't-show-again
            // choice.
            AlertDialogFragment alert = DialogHelper.showAlertFull(this, null, null, getString(ShopStore.hasPrice(this) ? R.string.exact_price_availability_note : R.string.price_availability_note), 0, getString(R.string.ok), null, null, true, false, null, Gravity.LEFT, new OneCartRefreshCallback(this));
            AppCompatCheckBox checkBox = new AppCompatCheckBox(this, null, R.attr.groupCheckBoxStyle);
            checkBox.setText(R.string.pref_single_show);
            int margin = getResources().getDimensionPixelSize(R.dimen.vertical_margin);
            checkBox.setPadding(0, margin, 0, margin);
            checkBox.setOnCheckedChangeListener(new DisclaimerCheckedListener(this));
            alert.setCustomView(checkBox);
        }
    }

    final void proceedToPlaceOrder()
    {
        Intent intent;

        // Without a token the user logs in first. A successful login returns as request 1101, and
        // onActivityResult then calls this method again.
        if(!ProfileStore.hasToken(this))
        {
            intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 1101);
        }
        else
        {
            // The email is kept for the verify-email dialog that handleCartError may show.
            userEmail = ProfileStore.getProfile(this).getString("email");

            // Only one progress dialog is created. Later steps reuse or dismiss this same
            // instance.
            if(loadingDialog == null) {
                loadingDialog = DialogHelper.showProgressResource(this, R.string.waiting, true, new OneCartStartupTask(this));
            }

            ProfileStore.loadProfile(this, new OneCartEventListener(this));
        }
    }

    void handleCartError(int status, Bundle result)
    {
        String message;

        switch(status)
        {
            case -2: {
                message = getString(R.string.error_no_connection);
                break;
            }

            // Status 2 here means the profile step succeeded. The dialog stays open while the shop
            // is reloaded.
            case 2: {
                reloadCartStore();
                return;
            }

            // Status 4 joins the server's "errors" list with newlines. Status 401 shows the
            // server's own "error" string.
            case 4: {
                message = TextUtils.join("\n", result.getStringArrayList("errors"));
                break;
            }

            case 401: {
                message = result.getString("error");
                break;
            }

            default: {
                message = getString(R.string.error_failed);
                break;
            }
        }

        if(loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }

        // A verification error shows the verify-email dialog with the saved email instead of the
        // plain alert.
        if(ErrorHandler.isVerificationError(status, result)) {
            ErrorHandler.showVerifyEmailDialog(this, userEmail);
        }
        else {
            DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, null);
        }
    }

    private void reloadCartStore()
    {
        // An open dialog is kept and only gets a new listener, so the user sees one continuous
        // wait.
        if(loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressResource(this, R.string.waiting, true, new OneCartUpdateTask(this));
        }
        else {
            loadingDialog.setListener(new OneCartRefreshTask(this));
        }

        ShopStore.loadShop(this, new OneCartIndexCallback(this));
    }

    void handleStoreStatus(int status)
    {
        boolean error;
        int message;

        if(loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }

        error = false;
        message = -1;

        switch(status)
        {
            case 2: {
                // Checkout proceeds only for a shop whose publish status is 1. Any other status on
                // success falls through to the unavailable-store dialog offering a store change.
                if(ShopStore.getPublishStatus(this) == 1)
                {
                    goToCheckout();
                    return;
                }

                break;
            }

            case -2: {
                error = true;
                message = R.string.error_no_connection;
                break;
            }

            default: {
                error = true;
                message = R.string.error_failed;
                break;
            }
        }

        if(error)
        {
            DialogHelper.showAlertResource(this, 0, message, 0, R.string.ok, 0, 0, null);
        }
        else
        {
            DialogHelper.showAlertOptions(this, getString(R.string.store_not_avail), getString(R.string.store_status_draft, ShopStore.getShopName(this)), 0, getString(R.string.change_store), getString(R.string.cancel), null, true, false, null, new OneCartDialogResultListener(this));
        }
    }

    private void goToCheckout()
    {
        Intent intent;

        // A logged-in user with an unverified phone goes through OTP first (1011). Success there
        // restarts the place-order checks.
        if(ProfileStore.hasToken(this) && !ProfileStore.isPhoneVerified(this)) {
            intent = new Intent(this, OtpActivity.class);
            startActivityForResult(intent, 1011);
        }
        else {
            intent = new Intent(this, CheckoutActivity.class);
            startActivityForResult(intent, 1104);
        }
    }

    private void resumeCart()
    {
        SharedPreferences prefs;
        int appCount;

        prefs = PrefsHelper.getPrefs(this);
        appCount = prefs.getInt("app_launch_count", 0);
        // Counts a launch but leaves session_of_day untouched, unlike onCreate.
        prefs.edit().putInt("app_launch_count", appCount + 1).commit();

        cartDirty = false;
        refreshCartState();
    }

    private void refreshCartState()
    {
        CartManager.reloadCart(this);

        // An empty cart after reload marks that a refresh is wanted.
        if(CartManager.getCartSize(this) == 0) {
            cartRefreshRequested = true;
        }

        responsesLayout.setVisibility(View.GONE);
        // All chat rows are cleared, so the home-screen event that follows is always sent.
        CartItemStore.getMessages().clear();

        if(CartItemStore.getMessages().isEmpty()) {
            trackHomeScreen();
        }

        // Sends a cart event that carries only cart_size, with type 0.
        trackCartEvent(null, 0);
    }

    private void trackHomeScreen()
    {
        SharedPreferences prefs;
        Map<String, String> eventProps;
        Bundle profile;
        String name;

        prefs = PrefsHelper.getPrefs(this);
        eventProps = new HashMap<String, String>();
        // The defaults here are 1, while onCreate reads these keys with default 0. By the time
        // this runs onCreate has already written them.
        eventProps.put("app_launch_count", String.valueOf(prefs.getInt("app_launch_count", 1)));
        eventProps.put("is_returning", String.valueOf(prefs.getBoolean("app_updated", false)));
        eventProps.put("session_of_day", String.valueOf(prefs.getInt("session_of_day", 1)));
        eventProps.put("shop", ShopStore.getShopName(this));
        eventProps.put("time_of_day", TimeUtils.getDayPeriod());
        eventProps.put("day_of_week", TimeUtils.getDayName());
        eventProps.put("is_weekend", String.valueOf(TimeUtils.isWeekend()));
        eventProps.put("update_available", String.valueOf(TimeUtils.isNewerVersionInstalled(this)));

        // offer_loaded is "true" only when the offers extra has a non-empty "list".
        if(offersBundle != null && offersBundle.getParcelableArrayList("list") != null && !offersBundle.getParcelableArrayList("list").isEmpty()) {
            eventProps.put("offer_loaded", "true");
        }
        else {
            eventProps.put("offer_loaded", "false");
        }

        if(ProfileStore.hasToken(this))
        {
            profile = ProfileStore.getProfile(this);
            eventProps.put("is_guest", "false");
            eventProps.put("is_ftb", String.valueOf(profile.getInt("order_count") == 0));
            eventProps.put("order_count", String.valueOf(profile.getInt("order_count")));
            name = profile.getString("name");

            // A missing or empty name becomes "there". Otherwise only the part before the first
            // space is sent.
            if(TextUtils.isEmpty(name)) {
                eventProps.put("name", "there");
            }
            else {
                eventProps.put("name", name.split(" ")[0]);
            }
        }
        else
        {
            eventProps.put("is_guest", "true");
            eventProps.put("is_ftb", "true");
            eventProps.put("order_count", "0");
        }

        // For a first-time buyer with offers loaded, the first offer marked ftb_only is sent, with
        // each "Rs" in its title replaced by the rupee sign.
        if(eventProps.get("is_ftb").equalsIgnoreCase("true") && eventProps.get("offer_loaded").equalsIgnoreCase("true"))
        {
            for(Bundle offer : offersBundle.<Bundle>getParcelableArrayList("list"))
            {
                Log.v("Jiffstore", offer.getString("title"));

                if(offer.getBoolean("ftb_only")) {
                    eventProps.put("offer", offer.getString("title").replaceAll("Rs", "\u20b9"));
                    break;
                }
            }
        }

        analytics.a(this, eventProps);
    }

    void trackCartEvent(Map<String, String> eventProps, int type)
    {
        if(eventProps == null) {
            eventProps = new HashMap<String, String>();
        }

        // Writes cart_size into the caller's map, so a map passed in is changed.
        eventProps.put("cart_size", String.valueOf(CartManager.getCartSize(this)));
        analytics.a(this, eventProps, type, new CartEventCallback(this));
    }

    void animateBubbles(final int index, final List<Bundle> responses)
    {
        Handler handler;

        // Past the last response, the cart controls come back only when the last message offers no
        // reply buttons. If it does, showResponses keeps them hidden.
        if(index >= responses.size())
        {
            if(!hasResponses(responses.get(responses.size() - 1))) {
                setCartVisibility(true);
                cartDirty = true;
            }
        }
        else
        {
            // The first bubble hides the cart controls so the conversation has the screen.
            if(index == 0) {
                setCartVisibility(false);
            }

            // A progress row is appended and scrolled into view, and AddMessageRunnable runs after
            // the launch-dependent delay with the same list and index.
            CartItemStore.addMessage(new CartRow(CartItemStore.nextId(), MessageType.Progress, null, null));
            cartListAdapter.notifyDataSetChanged();
            list.smoothScrollToPosition(CartItemStore.count() - 1);

            handler = new Handler();
            handler.postDelayed(new AddMessageRunnable(this, responses, index), getBubbleDelay());
        }
    }

    void handleAutoActions(Bundle message)
    {
        List<Bundle> actions;
        String event;
        String action;

        actions = message.getParcelableArrayList("actions");

        if(actions != null && !actions.isEmpty())
        {
            for(Bundle bundle : actions)
            {
                event = bundle.getString("event");

                // Only "auto" actions are handled. Each one with action "list_items" appends a
                // progress row and starts a sync, and each new sync cancels the one before it by
                // tag.
                if("auto".equalsIgnoreCase(event))
                {
                    action = bundle.getString("action", "");

                    if("list_items".equalsIgnoreCase(action)) {
                        addProgressAndSync();
                    }
                }
            }
        }
    }

    String findClickAction(Bundle message)
    {
        List<Bundle> actions;
        String event;

        actions = message.getParcelableArrayList("actions");

        if(actions != null && !actions.isEmpty())
        {
            for(Bundle bundle : actions)
            {
                event = bundle.getString("event");

                // Returns the action of the first "click" entry. It returns null when there are no
                // actions or none is a click.
                if("click".equalsIgnoreCase(event)) {
                    return bundle.getString("action");
                }
            }
        }

        return null;
    }

    boolean handleCartAction(View view, CartRow row)
    {
        Map<String, String> eventProps;
        Variant variant;
        Bitmap bitmap;
        VariantDetailsFragment detail;
        Intent intent;
        Intent marketIntent;

        eventProps = new HashMap<String, String>();
        eventProps.put("ListType", "Cart");

        // Actions are matched without regard to case. Unknown actions return false so the caller
        // can handle the row itself.
        if("product_details".equalsIgnoreCase(row.action))
        {
            variant = (Variant) row.data;

            AppHelper.trackButtonTap(this, "SelectCartItemButton", eventProps);

            // Uses the row's thumbnail bitmap for the details sheet. The thumbnail must be an
            // ImageView holding a BitmapDrawable.
            bitmap = ((BitmapDrawable) ((ImageView) (view.findViewById(R.id.thumbnail))).getDrawable()).getBitmap();
            detail = VariantDetailsFragment.newInstance(variant, bitmap, "Cart");

            if(detail != null) {
                detail.show(getSupportFragmentManager(), null);
            }

            return true;
        }
        else if("view_offers".equalsIgnoreCase(row.action))
        {
            AppHelper.trackButtonTap(this, "ViewOffersButton", eventProps);
            intent = new Intent(this, OfferActivity.class);
            startActivity(intent);
            return true;
        }
        else if("track_order".equalsIgnoreCase(row.action))
        {
            AppHelper.trackButtonTap(this, "TrackOrderButton", eventProps);
            intent = new Intent(this, StatusActivity.class);
            startActivity(intent);
            return true;
        }
        else if("sign_in".equalsIgnoreCase(row.action))
        {
            AppHelper.trackButtonTap(this, "LoginButton", eventProps);
            startLogin();
            return true;
        }
        else if("view_recent".equalsIgnoreCase(row.action))
        {
            AppHelper.trackButtonTap(this, "ViewRecentItemsButton", eventProps);
            intent = new Intent(this, PastPurchasesActivity.class);
            // Past purchases is started for a result as 1103. A cancel with an empty cart then
            // shows the browse hint.
            startActivityForResult(intent, 1103);
            return true;
        }
        else if("place_order".equalsIgnoreCase(row.action))
        {
            AppHelper.trackButtonTap(this, "PlaceOrderButton", eventProps);
            // Place order from a chat row goes through the same disclaimer as the toolbar action.
            showPlaceOrderDisclaimer();
            return true;
        }
        else if("update_app".equalsIgnoreCase(row.action))
        {
            AppHelper.trackButtonTap(this, "UpdateAppButton", eventProps);

            // The store page is opened by a market URI. When no app can handle it, an alert says
            // the store is unavailable.
            try {
                marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brirolix.jiffstore"));
                startActivity(marketIntent);
                AppHelper.trackButtonTap(this, "AppUpdateNowButton", null);
            }
            catch(ActivityNotFoundException ex) {
                DialogHelper.showAlertResource(this, 0, R.string.no_google_play, 0, R.string.ok, 0, 0, null);
            }

            // Set even when the store could not be opened, so the next onStart always runs
            // resumeCart.
            appUpdateRequested = true;
            return true;
        }

        return false;
    }

    final void setCartVisibility(boolean visible)
    {
        int visibility;

        // INVISIBLE keeps the controls' layout space, so the list does not jump when they are
        // hidden and shown again.
        visibility = visible ? View.VISIBLE : View.INVISIBLE;

        // Running animators are cancelled first so that a quick hide and show does not mix two
        // runs.
        controlsAnimatorSet.cancel();
        fabShowAnimator.cancel();

        searchBar.setVisibility(visibility);
        searchInput.setVisibility(visibility);
        voiceSearchButton.setVisibility(visibility);
        fab.setVisibility(visibility);

        if(placeOrderItem != null) {
            placeOrderItem.setVisible(visible && CartManager.getCartSize(this) > 0);
        }

        if(visible)
        {
            fabShowAnimator.start();
            controlsAnimatorSet.start();
        }

        // Called last so updateInfoBar sees the new search-bar visibility and hides the bar while
        // the controls are invisible.
        updateInfoBar();
    }

    private void addProgressAndSync()
    {
        // The progress row appended here is the last row, which populateCart removes once the sync
        // finishes or is skipped.
        cartListAdapter.addItem(new CartRow(CartItemStore.nextId(), MessageType.Progress, null, null));
        syncCartWithServer();
    }

    private void syncIfStale()
    {
        Handler handler;

        // Refreshes only when the cart changed after the last sync. The refresh runs 350 ms later.
        if(lastSyncTime < CartManager.getLastModified()) {
            handler = new Handler();
            handler.postDelayed(new RefreshVariantsRunnable(this), 350);
        }
    }

    private boolean hasResponses(Bundle message)
    {
        List<Bundle> responses = message.getParcelableArrayList("responses");
        return responses != null && !responses.isEmpty();
    }

    final boolean showResponses(int index, Bundle message)
    {
        List<Bundle> responses;
        String tag;
        String action;
        String title;
        String value;
        CartRow row;
        FrameLayout root;
        TextView box;
        FrameLayout.LayoutParams textParams;
        int hMargin;
        int vMargin;
        int hPadding;
        int vPadding;
        LinearLayout.LayoutParams params;
        ObjectAnimator animator;

        if(!hasResponses(message)) {
            return false;
        }

        // Response bubbles replace the cart controls, and any bubbles from an earlier message are
        // removed first.
        responses = message.getParcelableArrayList("responses");
        setCartVisibility(false);
        responsesLayout.removeAllViews();
        responsesLayout.setVisibility(View.VISIBLE);
        hMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        vMargin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        hPadding = getResources().getDimensionPixelSize(R.dimen.list_text_horizontal_padding);
        vPadding = getResources().getDimensionPixelSize(R.dimen.list_text_vertical_padding);

        for(Bundle resp : responses)
        {
            // Every bubble is tagged with the parent message's text, its position index, a
            // UserResponse row, and the response value, all read back by
            // QuestionAnswerClickListener.
            tag = message.getString("message");
            action = resp.getString("action");
            title = resp.getString("message");
            value = resp.getString("response");
            row = new CartRow(CartItemStore.nextId(), MessageType.UserResponse, title, action);

            root = new FrameLayout(this);
            root.setBackgroundResource(R.drawable.chat_bubble_right_green);

            box = new TextView(this, null, R.attr.responseTextViewStyle);
            box.setTextColor(getResources().getColor(R.color.text_inverse));
            box.setText(title);

            textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(hPadding, vPadding, hPadding, vPadding);
            root.addView(box, textParams);
            root.setTag(R.id.position, index);
            root.setTag(R.id.value, row);
            root.setTag(R.id.item, value);
            root.setTag(R.id.holder, tag);
            root.setOnClickListener(new QuestionAnswerClickListener(this));

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(hMargin, vMargin, hMargin, vMargin);
            responsesLayout.addView(root, params);

            // Each bubble rises 66px into place over 300 ms. All of them start together.
            animator = ObjectAnimator.ofFloat(root, "translationY", 66f, 0f).setDuration(300);
            animator.setInterpolator(accelerateInterpolator);
            animator.start();
        }

        // Marks that the response buttons are showing, so a later removal in onVariantRemoved
        // knows to drop the last row and restore the cart controls.
        responsesShown = true;
        return true;
    }

    final void onAssistantIdle()
    {
    }

    private void addBrowseHint()
    {
        List<Bundle> responses;
        Bundle bundle;

        if(!browseHintShown)
        {
            bundle = new Bundle();
            // The hint's index is Integer.MAX_VALUE - 1, stored as the double 2147483646.0. The
            // text is fixed English and does not come from resources.
            bundle.putDouble("index", Integer.MAX_VALUE - 1);
            bundle.putString("message", "You can add more items by searching or by browsing categories");

            responses = new ArrayList<Bundle>();
            responses.add(bundle);
            // Each hint is a one-bubble conversation through animateBubbles, guarded by its own
            // flag so it shows once per activity instance.
            animateBubbles(0, responses);
            browseHintShown = true;
        }
    }

    private void addEmptyCartHint()
    {
        List<Bundle> responses;
        Bundle bundle;

        if(!emptyCartHintShown)
        {
            bundle = new Bundle();
            bundle.putDouble("index", Integer.MAX_VALUE - 1);
            // Uses the same index and one-bubble pattern as the browse hint, shown the first time
            // the cart becomes empty.
            bundle.putString("message", "Your cart is empty, let's fill it up with groceries");

            responses = new ArrayList<Bundle>();
            responses.add(bundle);
            animateBubbles(0, responses);
            emptyCartHintShown = true;
        }
    }

    private void addKeepShoppingHint()
    {
        List<Bundle> responses;
        Bundle bundle;

        if(!missedItemHintShown)
        {
            bundle = new Bundle();
            bundle.putDouble("index", Integer.MAX_VALUE - 1);
            // Uses the same pattern, shown after the first return from checkout.
            bundle.putString("message", "Did you miss an item? Keep shopping");

            responses = new ArrayList<Bundle>();
            responses.add(bundle);
            animateBubbles(0, responses);
            missedItemHintShown = true;
        }
    }

    private long getBubbleDelay()
    {
        SharedPreferences prefs;
        int count;

        prefs = PrefsHelper.getPrefs(this);
        count = prefs.getInt("app_launch_count", 0);

        // On the first launch the stored count is 1 after onCreate, so bubbles wait 2250 ms. From
        // the second launch they wait 1500 ms.
        return count > 1 ? 1500 : 2250;
    }

    /**
     * Page size sent as the limit of each search request.
     */
    final static int PAGE_SIZE = 10;
}
