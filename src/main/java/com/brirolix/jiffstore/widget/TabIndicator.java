/*
 * Draws a single bar, one page wide, that slides under a ViewPager's tabs as the pages scroll.
 * setViewPager reads the page count and registers this view as the pager's page listener.
 * onPageScrolled then keeps the bar's fractional position current, and every callback is forwarded
 * to an optional second listener set through setOnPageChangeListener.
 */
package com.brirolix.jiffstore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.StyleableIds;
import com.brirolix.jiffstore.util.AppHelper;

public class TabIndicator extends View implements ViewPager.OnPageChangeListener {
    private int pageCount;

    private Paint paint;

    /**
     * Page index plus scroll fraction, for example 1.5 halfway between pages 1 and 2.
     */
    private float positionOffset;

    private int selectedColor;

    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        pageCount = 0;
        positionOffset = 0;
        pageChangeListener = null;
        // In the layout editor the bar is transparent and attributes are not read.
        if (this.isInEditMode()) {
            paint = new Paint();
            selectedColor = Color.TRANSPARENT;
        } else {
            paint = new Paint();
            selectedColor = getResources().getColor(R.color.tab_selected);
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.TabIndicator);
                final int N = a.getIndexCount();
                for (int i = 0; i < N; ++i) {
                    int attr = a.getIndex(i);
                    switch (attr) {
                        case 0:
                            selectedColor = a.getColor(attr, getResources().getColor(R.color.tab_selected));
                            break;
                        default:
                            break;
                    }
                }
                a.recycle();
            }
        }
    }

    /**
     * The page count is read only here, so a changed adapter needs another call; setting the
     * pager's listener replaces any it had, so other code should listen through
     * setOnPageChangeListener.
     */
    public void setViewPager(ViewPager pager) {
        pageCount = pager.getAdapter().getCount();
        pager.setOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onDraw(Canvas canvas) {
        paint.setColor(selectedColor);

        // Example: a width of 400 with 4 pages and positionOffset 0.5 gives pageWidth 100 and a
        // bar from 50 to 150; in a right-to-left layout it is mirrored to 250 to 350.
        float pageWidth = (float) getWidth() / pageCount;

        float left = positionOffset * pageWidth;
        float right = left + pageWidth;
        if (AppHelper.isJellyBeanMr1OrLater() && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            right = getWidth() - positionOffset * pageWidth;
            left = right - pageWidth;
        }

        canvas.drawRect(left, 0, right, getHeight(), paint);
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stores the combined position and redraws before forwarding the call.
        this.positionOffset = position + positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

}
