/*
 * Keeps a carousel indicator's dot count in step with a pager's adapter. On either a change or an
 * invalidation, it copies the adapter's item count into the indicator's pageCount and then
 * rebuilds the dots, so the pager must have an adapter when it is notified.
 */
package com.brirolix.jiffstore.widget;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;

class PagerAdapterObserver extends DataSetObserver {
    final CarouselIndicatorv2 indicator;
    final ViewPager pager;

    PagerAdapterObserver(CarouselIndicatorv2 indicator, ViewPager pager) {
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        indicator.pageCount = (this.pager.getAdapter().getCount());
        indicator.buildDots();
    }

    @Override
    public void onInvalidated() {
        indicator.pageCount = (this.pager.getAdapter().getCount());
        indicator.buildDots();
    }
}
