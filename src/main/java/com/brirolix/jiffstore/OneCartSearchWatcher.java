package com.brirolix.jiffstore;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the search box restarts the wait, so the search runs once typing pauses.
 */
class OneCartSearchWatcher implements TextWatcher {
    final OneCartActivity activity;

    OneCartSearchWatcher(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
        this.activity.searchHandler.postDelayed(this.activity.searchRunnable, 350);
    }
}
