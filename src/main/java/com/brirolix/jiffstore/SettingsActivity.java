package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

/**
 * Hosts the settings screens by type: 9 settings, 14 FAQ list, 15 about, 21 one FAQ section.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        // After recreation the restored fragment is already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, newScreen(getIntent().getIntExtra("type", 9), null))
                    .commit();
        }
    }

    /**
     * Opens the screen of the given type above the current one; back returns to it.
     */
    public void showDetail(int type, Bundle params) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, newScreen(type, params))
                .addToBackStack(null)
                .commit();
    }

    private Fragment newScreen(int type, Bundle params) {
        switch (type) {
            case 14:
                return new FaqListFragment();
            case 15:
                return new CartStore();
            case 21:
                return FaqDetailFragment.newInstance(params);
            default:
                return new SettingsFragment();
        }
    }

    @Override
    protected void onPrepareView() {
    }

    @Override
    protected void onAfterLayout() {
    }

    @Override
    protected void onRetry() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
