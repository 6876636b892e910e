/*
 * Activity that shows sibling categories as swipeable tabs over a ViewPager, opening on the one
 * the caller chose. The intent must carry a "data" Category for the title and a "list" of
 * categories. An optional "position" picks the starting page, defaulting to 0. The up button only
 * closes the activity.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.List;

public class SubcategoryActivity extends BaseActivity
    {
    List<Category> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subcategory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);

        // The "data" extra must be present, since its name is read two lines below for the title.
        Category cat = getIntent().getParcelableExtra("data");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(AppHelper.makeSpannable(this, cat.name, 0));

        // Must be assigned before getLoaderData runs, because that method reads categories.size()
        // to decide whether tabs show.
        categories = getIntent().getParcelableArrayListExtra("list");
        getLoaderData(getIntent().getIntExtra("position", 0));

        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
        {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
            }

        return result;
        }

    @Override
    protected void onPrepareView()
        {
        }

    @Override
    protected void onAfterLayout()
        {
        }

    @Override
    protected void onRetry()
        {
        }

    /**
     * Wires the pager and tab bar both ways, so a tab tap moves the pager and a swipe moves the
     * selected tab, then jumps to the requested page.
     */
    private void getLoaderData(int position)
        {
        final ViewPager vwPager = (ViewPager) findViewById(R.id.viewPager);

        vwPager.setAdapter(new SubcategoryPagerAdapter(this, getSupportFragmentManager()));
        // Keeps one page on each side of the current one alive, so neighbouring tabs stay loaded
        // while swiping.
        vwPager.setOffscreenPageLimit(1);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabBar);
        // Tabs are built from the adapter's current pages, so the adapter has to be set before
        // this call.
        tabLayout.setTabsFromPagerAdapter(vwPager.getAdapter());
        tabLayout.setOnTabSelectedListener(new android.support.design.widget.TabLayout.ViewPagerOnTabSelectedListener(vwPager));
        vwPager.addOnPageChangeListener(new android.support.design.widget.TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // With no "position" extra this is 0, the first tab; it runs after both listeners are
        // attached so the tab bar follows the jump.
        vwPager.setCurrentItem(position);

        // tabs are only shown when there is more than one category
        tabLayout.setVisibility(categories.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }
