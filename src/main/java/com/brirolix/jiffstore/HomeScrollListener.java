package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.widget.AbsListView;

import com.brirolix.jiffstore.util.AppHelper;

/**
 * Moves the home header with list scrolling, and gives it elevation on API 21+ once the header is
 * fully collapsed.
 */
class HomeScrollListener implements ScrollListener {

    final HomeActivity activity;

    HomeScrollListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(21)
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState) {
        // While resumeState is positive, each event uses up one skip and re-applies the stored
        // translation instead of recomputing it from the list.
        if (activity.resumeState > 0) {
            activity.resumeState--;
            activity.bannerView.setTranslationY(activity.translationY);
        } else {
            int scrollY = activity.computeScrollOffset(view);
            // setElevation needs API 21, so the runtime check goes with @TargetApi.
            if (AppHelper.isLollipopOrLater()) {
                float height = activity.getResources().getDimensionPixelSize(R.dimen.layer_height);
                activity.getSupportActionBar().setElevation(scrollY > 0 ? height : 0);
                activity.bannerView.setElevation(scrollY > Math.abs(activity.minTranslationY) ? height : 0);
            }
            // Clamped to minTranslationY. With minTranslationY -120: scrollY 50 gives -50, scrollY
            // 200 gives -120.
            activity.translationY = Math.max(-scrollY, activity.minTranslationY);
            activity.bannerView.setTranslationY(activity.translationY);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // do nothing
    }
}
