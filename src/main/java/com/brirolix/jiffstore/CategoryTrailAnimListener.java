/*
 * When the trail's collapse animation ends, trims the activity's header trail to the root's level
 * and resizes the header container to fit.
 */
package com.brirolix.jiffstore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

class CategoryTrailAnimListener extends AnimatorListenerAdapter {
    final CategoryActivity activity;

    CategoryTrailAnimListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Headers 0 through rootCategory.sortOrder are kept. With sort order 1, only indexes 0 and
        // 1 remain.
        int start = activity.rootCategory.sortOrder + 1;
        // Removing shifts the following headers down, so the index stays fixed
        while (start < activity.headerViews.size()) {
            activity.headerContainer.removeView(activity.headerViews.get(start));
            activity.headerViews.remove(start);
        }
        activity.currentLevel = activity.rootCategory.sortOrder;

        // The last remaining header loses its drawables and click listener. The container height
        // becomes one header height per level; for example, 2 levels give twice the header's
        // measured height.
        TextView header = activity.headerViews.get(activity.headerViews.size() - 1);
        //noinspection ResourceType
        header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        header.setOnClickListener(null);
        activity.headerContainer.getLayoutParams().height = header.getMeasuredHeight() * (activity.currentLevel + 1);
        activity.headerContainer.requestLayout();
    }
}
