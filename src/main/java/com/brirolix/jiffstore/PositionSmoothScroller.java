/*
 * Smooth scroller for the cart list that moves only vertically, at a fixed speed per
 * density-independent pixel.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;
import android.util.TypedValue;

class PositionSmoothScroller extends LinearSmoothScroller {
    final SmoothScrollLayoutManager layoutManager;

    PositionSmoothScroller(SmoothScrollLayoutManager smoothScrollLayoutManager, Context context) {
        super(context);
        this.layoutManager = smoothScrollLayoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // With no children there is no reference row, so no direction is given.
        if (getChildCount() == 0) {
            return null;
        }
        int direction = 0;
        // For example, target 3 with the first child at position 10 gives -1 (scroll up), while
        // target 15 gives +1.
        if (targetPosition < this.layoutManager.getPosition(this.layoutManager.getChildAt(0))) {
            direction = 1;
        }
        if (direction != 0) {
            direction = -1;
        } else {
            direction = 1;
        }
        return new PointF(0.0f, (float) direction);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Unit 1 is COMPLEX_UNIT_DIP, so the speed is 0.8 ms per dp; at density 2 that is 0.4 ms
        // per pixel.
        return 0.8f / TypedValue.applyDimension(1, 1.0f, displayMetrics);
    }
}
