/*
 * Linear layout manager whose smooth scrolls use PositionSmoothScroller, which gives the cart list
 * its own scroll speed.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

class SmoothScrollLayoutManager extends LinearLayoutManager {
    final OneCartActivity activity;

    SmoothScrollLayoutManager(OneCartActivity oneCartActivity, Context context) {
        super(context);
        this.activity = oneCartActivity;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for every request, with the activity as its context;
        // startSmoothScroll stops any scroll already running.
        LinearSmoothScroller scroller = new PositionSmoothScroller(this, this.activity);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
