package com.brirolix.jiffstore;

class HomePageChangeRefresher implements android.support.v4.view.dy {

    final HomeActivity activity;

    HomePageChangeRefresher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void b(int position) {
        // Refreshes the home screen every time b(position) is called, whatever the position.
        activity.resetScrollState();
    }

    @Override
    public void a(int state) {
        // do nothing
    }
}
