/*
 * Shows a shop's category tree as a column of header rows stacked above a list, using the
 * categories passed in the intent extra "list" or, when none come, fetched from the shop's
 * classifications endpoint. showCategories builds the adapter and the root header. expandCategory
 * appends a header for a chosen category and slides it down under its parent, and collapseCategory
 * slides the deeper headers back onto a clicked one. The list itself is slid out and in by
 * animating its height. The listener, callback and runnable objects built with this activity work
 * on its package-visible fields, such as headerViews, currentLevel, rootCategory and loading.
 */
package com.brirolix.jiffstore;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.ClassificationsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;
import com.brirolix.jiffstore.widget.TextViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryActivity extends BaseActivity {

    /**
     * Holds the header rows in the order they were added; goBack picks its target by child index.
     */
    ViewGroup headerContainer;

    ListView listView;
    ProgressBar progressBar;

    /**
     * Kept in the same order as the children of headerContainer, so the last entry is the deepest
     * header, which expandCategory treats as the parent of the new one.
     */
    final List<TextView> headerViews = new ArrayList<TextView>();

    private List<Category> allCategories = new ArrayList<Category>();
    /**
     * Final because the adapter is built on this exact list; showChildCategories clears and
     * refills it in place, then calls notifyDataSetChanged.
     */
    private final List<Category> visibleCategories = new ArrayList<Category>();
    private List<Category> childCategories = new ArrayList<Category>();

    private CategoryTrailAdapter adapter;
    /**
     * Stays 0 until animateListIn first reads the decor view height, so an animateListOut before
     * that animates from 0 to 0.
     */
    private int screenHeight;
    /**
     * Created in showCategories with id 0 and parent -1; showChildCategories and collapseCategory
     * use its sortOrder as the base level.
     */
    Category rootCategory = null;
    /**
     * Set to the sortOrder of the last expanded category; onBackPressed treats 0 as top level.
     */
    int currentLevel = 0;
    boolean loading = false;

    private AbsListView.OnScrollListener scrollListener = new CategoryScrollListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);
    final Callback showCallback = new CategoryResetCallback(this);
    private final Callback hideCallback = new CategoryRefreshCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
        setListType("Categories");

        headerContainer = (ViewGroup) findViewById(R.id.headers);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnScrollListener(scrollListener);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The extra may be absent, in which case this is null and the check below fetches from the
        // network.
        allCategories = getIntent().getParcelableArrayListExtra("list");

        if (allCategories == null || allCategories.isEmpty()) {
            fetchCategories();
        } else {
            showCategories();
        }

        AppHelper.trackScreenView(this, "CategoryScreen");
    }

    @Override
    protected void onPrepareView() {

    }

    @Override
    protected void onAfterLayout() {

    }

    @Override
    protected void onRetry() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onBackPressed() {

        // Below the top level, back climbs one level of the trail instead of closing the screen.
        if (currentLevel > 0) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clicks the header just above the deepest one; with three headers it clicks index 1, whose
     * listener was set when it became a parent in expandCategory.
     */
    private void goBack() {

        int index = headerContainer.getChildCount() - 2;
        TextView view = (TextView) headerContainer.getChildAt(index);
        view.performClick();
    }

    /**
     * Builds the GET URL from the stored shop id; Locale.US keeps the digits ASCII, so shop 12
     * gives "/shops/12/classifications.json". The parsed result goes to CategoryResultListener.
     */
    final void fetchCategories() {

        ApiCall apiCall = new ApiCall(this);

        int shopId = ShopStore.getShopId(this);
        String endPoint = String.format(Locale.US, "/shops/%d/classifications.json", shopId);

        apiCall.setEndpoint(AppHelper.getFullUrl(this, endPoint), "GET");
        apiCall.setResponseParser(new ClassificationsParser());
        apiCall.setCallback(new CategoryResultListener(this));

        apiCall.execute();
    }

    /**
     * Status 2 rebuilds allCategories and shows them; -2 gives the no-connection text, 4 joins the
     * server's "errors" list with newlines, and any other status gives the generic failure text.
     * Every case except 2 ends in an alert with retry and cancel buttons.
     */
    void handleCategoriesResponse(Bundle response) {

        int status = response.getInt("_status");
        boolean showAlert = true;
        String errorMsg = null;

        switch (status) {

            case 2:

                showAlert = false;
                List<Bundle> list = response.getParcelableArrayList("list");
                // A fresh list replaces whatever came from the intent, so repeated successes do
                // not pile up.
                allCategories = new ArrayList<Category>();

                for (Bundle data : list) {
                    // Bundle.getInt returns 0 for a missing "parent_id", so such an entry is
                    // treated as a child of id 0, the root made in showCategories.
                    Category category = new Category(data.getInt("id"), data.getString("name"), data.getInt("parent_id"));
                    category.imageUrl = data.getString("icon_url");

                    allCategories.add(category);
                }

                showCategories();
                break;

            case -2:
                errorMsg = getString(R.string.error_no_connection);
                break;

            case 4:
                List<String> errors = response.getStringArrayList("errors");
                errorMsg = TextUtils.join("\n", errors);
                break;

            default:
                errorMsg = getString(R.string.error_failed);
                break;
        }

        if (showAlert) {

            String url = null;
            String okText = getString(R.string.retry);
            String calcelText = getString(R.string.cancel);

            DialogHelper.showAlert(this, null, errorMsg, 0, okText, calcelText, url, new DialogResultListener(this));
        }
    }

    /**
     * The list starts GONE and only the root header is added here; InitialCategoryLayoutListener
     * gets control once the header container is laid out.
     */
    private void showCategories() {

        adapter = new CategoryTrailAdapter(this, this, visibleCategories);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);

        headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new InitialCategoryLayoutListener(this));

        // Id 0 matches the parent_id of the top-level entries, so getChildren(0) returns them.
        rootCategory = new Category(0, "All categories", -1, 0);
        TextView headerView = createCategoryView(rootCategory);

        headerViews.add(headerView);
        // The position tag is the header's vertical offset in pixels; the root sits at 0, and
        // expandCategory stacks each new header below its parent's offset.
        headerView.setTag(R.id.position, 0);
        headerContainer.addView(headerView);
    }

    /**
     * Indents by level: the left padding is (sortOrder + 1) times the standard padding, so a
     * sortOrder of 2 gets three times the right padding. The category and its level are stored as
     * tags for the click listeners.
     */
    private TextView createCategoryView(Category category) {

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.list_item_horizontal_padding);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.list_item_vertical_padding);

        TextViewEx view = new TextViewEx(this);
        view.setText(category.name);
        view.setBackgroundResource(R.drawable.node_parent_bg);
        view.setMinHeight(getResources().getDimensionPixelSize(R.dimen.list_item_min_height));
        view.setPadding((category.sortOrder + 1) * horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        view.setTextColor(getResources().getColor(R.color.primary));
        // The dimension is already converted to pixels, so the size is set in PX to avoid scaling
        // it twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_15));
        view.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setClickable(true);
        view.setTag(R.id.item, category);
        view.setTag(R.id.level, category.sortOrder);

        return view;
    }

    /**
     * Marks the current deepest header as a parent with a minus icon and click listener, appends a
     * header for the category, grows the container to fit every level, and animates the new header
     * from the parent's offset to just below it while fading it in over 250 ms.
     */
    void expandCategory(final Category category) {

        TextView parent = headerViews.get(headerViews.size() - 1);
        parent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_green, 0);
        parent.setOnClickListener(new CategoryTagClickListener(this));

        TextView header = createCategoryView(category);
        headerViews.add(header);
        headerContainer.addView(header);

        currentLevel = category.sortOrder;
        // With 48 px rows and a level of 2, the container becomes 48 * 3 = 144 px tall, one row
        // per header.
        headerContainer.getLayoutParams().height = parent.getMeasuredHeight() * (currentLevel + 1);
        headerContainer.requestLayout();

        // Headers stack by measured height: with 48 px rows the root is at 0, its child at 48 and
        // the next at 96.
        int endPosition = (Integer) parent.getTag(R.id.position) + parent.getMeasuredHeight();
        int startPosition = (Integer) parent.getTag(R.id.position);
        header.setTag(R.id.position, endPosition);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(header, "translationY", startPosition, endPosition);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(header, "alpha", 0.2F, 1.0F);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);

        set.setDuration(250);
        set.addListener(new NoOpAnimListener(this));
        set.start();
    }

    /**
     * Every header after index rootCategory.sortOrder slides from its stored offset to the clicked
     * header's offset and fades to 0.2, all together over 250 ms; CategoryTrailAnimListener runs
     * when the set ends.
     */
    void collapseCategory(final TextView header) {

        int endPosition = (Integer) header.getTag(R.id.position);

        AnimatorSet set = new AnimatorSet();

        List<Animator> anims = new ArrayList<Animator>();

        for (int i = rootCategory.sortOrder + 1; i < headerViews.size(); i++) {
            TextView headerView = headerViews.get(i);

            int startPosition = (Integer) headerView.getTag(R.id.position);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(headerView, "translationY", startPosition, endPosition);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(headerView, "alpha", 1, 0.2F);

            anims.add(anim1);
            anims.add(anim2);
        }

        set.playTogether(anims);
        set.setDuration(250);

        set.addListener(new CategoryTrailAnimListener(this));
        set.start();
    }

    /**
     * Pads the front of the child list with rootCategory.sortOrder + 1 blank entries, so with
     * sortOrder 0 one blank leads the list. Then every entry gets level rootCategory.sortOrder +
     * 1, and the adapter's list is replaced.
     */
    void showChildCategories(int categoryId) {

        childCategories = getChildren(categoryId);

        for (int i = 0; i <= rootCategory.sortOrder; i++) {
            childCategories.add(0, new Category(0, "", 0));
        }

        for (Category category : childCategories) {
            // The children are the same objects held in allCategories, so their stored sortOrder
            // changes too.
            category.sortOrder = rootCategory.sortOrder + 1;
        }

        visibleCategories.clear();
        visibleCategories.addAll(childCategories);
        adapter.notifyDataSetChanged();

        // The Handler binds to this thread's looper, so CategoryLoadRunnable runs after the
        // current message, once the adapter change is queued.
        new Handler().post(new CategoryLoadRunnable(this));
    }

    /**
     * Sets the loading flag, shows the spinner and collapses the list; hideCallback is passed on
     * and given to the animation listener when the list is hidden.
     */
    void showLoadingIndicator(final int categoryId) {

        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        animateListOut(listView, hideCallback);
    }

    /**
     * A negative parentId, like the root's -1, means no parent; otherwise this is a linear search
     * that returns null when no category has that id.
     */
    Category findParent(final Category category) {

        if (category.parentId < 0)
            return null;

        for (Category item : allCategories) {
            if (item.itemId == category.parentId) {
                return item;
            }
        }

        return null;
    }

    /**
     * A linear scan that keeps the order of allCategories; an unknown id gives an empty list.
     */
    List<Category> getChildren(final int categoryId) {

        List<Category> children = new ArrayList<Category>();

        for (Category category : allCategories) {
            if (category.parentId == categoryId) {
                children.add(category);
            }
        }

        return children;
    }

    /**
     * Shrinks the view from screenHeight to 0; HideViewAnimListener receives the view and
     * callback.
     */
    private void animateListOut(final View view, final Callback callback) {

        ValueAnimator anim = createSlideAnimator(view, screenHeight, 0);

        anim.addListener(new HideViewAnimListener(this, view, callback));
        anim.start();
    }

    /**
     * The view is made visible first so the growing height can be seen; the window height is read
     * once on the first call and reused afterwards.
     */
    final void animateListIn(final View view, final Callback callback) {

        view.setVisibility(View.VISIBLE);

        if (screenHeight == 0) {
            screenHeight = getWindow().getDecorView().getHeight();
        }

        ValueAnimator anim = createSlideAnimator(view, 0, screenHeight);
        anim.addListener(new CallbackAnimListener(this, callback));
        anim.start();
    }

    /**
     * An int animator over 250 ms whose values HeightAnimUpdateListener applies to the given view.
     */
    private ValueAnimator createSlideAnimator(final View view, final int start, final int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new HeightAnimUpdateListener(this, view));
        animator.setDuration(250);

        return animator;
    }
}
