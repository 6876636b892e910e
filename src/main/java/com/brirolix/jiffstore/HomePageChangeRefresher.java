package com.brirolix.jiffstore;

class HomePageChangeRefresher implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final HomeActivity activity;

    HomePageChangeRefresher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the home screen every time onPageSelected(position) is called, whatever the position.
        activity.resetScrollState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
