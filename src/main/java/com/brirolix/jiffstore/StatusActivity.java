package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.brirolix.jiffstore.util.ProfileStore;

import org.json.JSONObject;

/**
 * "Track order": the orders list, and over it an order's details (12) or its cancel screen (22).
 * An order push ("com.parse.Data" holding the order's token) opens that order's details.
 */
public class StatusActivity extends BaseActivity {

    /**
     * Set by a details or cancel screen as it stops after changing the order; StatusResumeListener
     * hands it to the screen shown next, which then reloads.
     */
    String pendingToken;
    boolean hasPendingToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportFragmentManager().addOnBackStackChangedListener(new StatusResumeListener(this));

        if (savedInstanceState == null) {
            showFragment(0, null);
            // Posted so that the list is in place before a pushed order opens over it.
            new Handler().post(new StatusIntentRunnable(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new Handler().post(new StatusRestartRunnable(this));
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
        if (item.getItemId() == android.R.id.home) {
            // Up leaves a details or cancel screen for the one below it, and the list for the
            // screen that opened it.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                new StatusRefreshRunnable(this).run();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 12 opens an order's details and 22 its cancel screen, each over the current screen; any other
     * type shows the orders list as the first screen.
     */
    public void showFragment(int type, Bundle args) {
        Fragment fragment;
        switch (type) {
            case 12:
                fragment = OrderDetailsFragment.newInstance(args);
                break;
            case 22:
                fragment = OrderCancelFragment.newInstance(args);
                break;
            default:
                fragment = OrdersFragment.newInstance(args);
                break;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (fragment instanceof OrdersFragment) {
            transaction.commit();
        } else {
            transaction.addToBackStack(null).commit();
        }
    }

    void setPendingToken(String token) {
        pendingToken = token;
        hasPendingToken = token != null;
    }

    /**
     * Opens the order that an order push names. An intent without a push, or a push without an
     * order token, leaves the screen as it is.
     */
    void handleParseIntent(Intent intent) {
        String data = intent.getStringExtra("com.parse.Data");
        if (data == null) return;

        String token;
        try {
            token = new JSONObject(data).getString("token");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Bundle args = new Bundle();
        args.putString("token", token);
        // A signed-in customer's orders are read from the account, a guest's by token alone.
        args.putString("level", ProfileStore.hasToken(this) ? "platform" : "store");
        args.putBoolean("refresh", true);
        showFragment(12, args);
    }
}
