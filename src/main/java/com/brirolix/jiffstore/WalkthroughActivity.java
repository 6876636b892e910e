/*
 * Intro walkthrough with swipeable pages, a page indicator and a close button. The indicator is
 * bound to the pager and forwards page changes to a listener that receives this activity. The
 * pager's adapter and the listeners read the text arrays and views held in fields. Opening the
 * screen stores walkthrough version 2 in preferences.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.widget.CarouselIndicatorv2;

public class WalkthroughActivity extends android.support.v7.app.AppCompatActivity
    {
    ViewPager pager;
    Button closeButton;

    private CarouselIndicatorv2 indicator;

    /**
     * headlines, subheadings and descriptions are parallel arrays indexed by page, each with three
     * entries; the third entry is empty in all three.
     */
    final String[] headlines = {
            "A New Way to Shop",
            "",
            ""
    };
    final String[] subheadings = {"Introducing Grocery Assistant", "Now Shop Faster", ""};

    private final String selectStoreText = "Select a store";
    private final String neighbourhoodText = "from your neighbourhood";
    private final String shopEaseText = "Shop products with ease";
    private final String deliveryTimeText = "and select a delivery time";
    private final String placeOrderText = "Place your order";
    private final String deliveredFreeText = "and get it delivered for FREE";

    final String[] descriptions = {
            "Personalized assistant which helps you save money, finds the best deals and more",
            "Our new simplified shopping experience lets you find products quicker and more easily than ever",
            ""
    };

    private final android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        AppHelper.trackScreenView(this, "WalkthroughScreen");

        setContentView(R.layout.activity_walkthrough);

        // init views
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives this activity, so it can read the text arrays declared above.
        pager.setAdapter(new WalkthroughPagerAdapter(this, getSupportFragmentManager()));

        indicator = (CarouselIndicatorv2) findViewById(R.id.indicator);
        // The indicator is given the pager first and then the page listener.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(pageChangeListener);

        closeButton = (Button) findViewById(R.id.btnClose);
        // Made visible from the start, so the walkthrough can be closed from any page.
        closeButton.setOnClickListener(new NextClickListener(this));
        closeButton.setVisibility(View.VISIBLE);

        // set current walkthrough version
        final int CURRENT_VERSION = 2;
        // Written each time the screen is created, not when it is finished; commit stores it
        // synchronously.
        PrefsHelper.getPrefs(this).edit().putInt("walkthrough_version", CURRENT_VERSION).commit();
        }
    }
