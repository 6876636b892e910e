/*
 * Draws one dot per ViewPager page, growing the selected page's dot to activeScale and shrinking
 * the previous one back. setViewPager must be called after the pager has its adapter: it reads the
 * page count, builds the dots, takes over the pager's page-change listener and registers a
 * PagerAdapterObserver on the adapter. currentPosition is the index of the enlarged dot and is
 * shared by buildDots and selectDot. Page events are passed on to a listener set through this
 * view's own setOnPageChangeListener.
 */
package com.brirolix.jiffstore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.StyleableIds;

public class CarouselIndicatorv2 extends LinearLayout implements OnPageChangeListener {
	int pageCount = 0;
	private int currentPosition = 0;
	private int dotSize;
	private int pageMargin;
	private float activeScale;
	private OnPageChangeListener pageChangeListener = null;
	private int dotDrawable;

	public CarouselIndicatorv2(Context context) {
		super(context);
		init(null);
	}

	public CarouselIndicatorv2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CarouselIndicatorv2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		this.setGravity(Gravity.CENTER);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Defaults before attributes are 4dp dots with 6dp side margins and a 2.5x active dot,
		// e.g. 8px and 12px at a density of 2.
		dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
		pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
		activeScale = 2.5f;
		dotDrawable = R.drawable.carousel_indicator;
		
		// Reserves room for the enlarged dot: at a density of 2, 8px * 2.5 = 20px plus vertical
		// padding. It is recomputed below after attributes may change dotSize or activeScale.
		setMinimumHeight((int) (dotSize * activeScale + getPaddingTop() + getPaddingBottom()));
		
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.CarouselIndicator);

	        int n = a.getIndexCount();
	        for (int i = 0; i < n; ++i) {
	            int attr = a.getIndex(i);

	            // Each present attribute's index picks which default it overrides; other indexes
	            // are ignored.
	            switch (attr) {
		            case 6:
		            	pageMargin = a.getDimensionPixelSize(attr, TypedValue.complexToDimensionPixelSize(6, metrics));
		                break;
		            case 4:
		            	dotSize = a.getDimensionPixelSize(attr, TypedValue.complexToDimensionPixelSize(4, metrics));
		                break;
		            case 5:
		        		activeScale = a.getFloat(attr, 2.5f);
		                break;
		            case 7:
		            	dotDrawable = a.getResourceId(attr, R.drawable.carousel_indicator);
		                break;
	            }
	        }
	        
	        a.recycle();
	        
	        setMinimumHeight((int) (dotSize * activeScale + getPaddingTop() + getPaddingBottom()));
		}
	}

	public void setViewPager(ViewPager pager) {
		pageCount = pager.getAdapter().getCount();

		this.buildDots();
		
		// This replaces any listener already on the pager, so callers must register through this
		// view's setOnPageChangeListener to keep getting page events.
		pager.setOnPageChangeListener(this);

		pager.getAdapter().registerDataSetObserver(new PagerAdapterObserver(this, pager));
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);

		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	final void buildDots() {
		// Clearing first means repeated calls rebuild the dots instead of adding a second set.
		this.removeAllViews(); // clear
		for (int i = 0; i < pageCount; i++) {
			View tmp = new View(this.getContext());

			LayoutParams params = new LayoutParams(dotSize, dotSize);
			params.setMargins(pageMargin, 0, pageMargin, 0);
			tmp.setLayoutParams(params);
			tmp.setBackgroundResource(dotDrawable);
			this.addView(tmp);
		}

		// Since the position equals currentPosition, only the grow animation runs, which restores
		// the enlarged dot after a rebuild.
		this.selectDot(currentPosition);
	}

	private void selectDot(int position) {
		// getChildAt returns null outside the dot range, so an out-of-range position animates
		// nothing but is still recorded.
		View currentView = this.getChildAt(currentPosition);
		View newCurrentView = this.getChildAt(position);

		// Selecting the same dot again skips the shrink and only replays the grow animation.
		if (currentView != null && currentView != newCurrentView) {
			Animation animationSmall = createScaleAnimation(activeScale, 1f);
			currentView.startAnimation(animationSmall);
		}

		if (newCurrentView != null) {
			Animation animationBig = createScaleAnimation(1f, activeScale);
			newCurrentView.startAnimation(animationBig);
		}

		currentPosition = position;
	}
	
	private Animation createScaleAnimation(float fromX, float toX) {
		Animation animation = new ScaleAnimation(
			fromX, toX,
			fromX, toX,
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f
		);

	    // Fill-after keeps each dot at its final scale after the 200 ms animation, because the
	    // view's laid-out size stays dotSize; the pivot is the dot's center, so it grows in place.
	    animation.setFillEnabled(true);
	    animation.setFillAfter(true);
	    animation.setDuration(200);
	    
	    return animation;
	}
}
