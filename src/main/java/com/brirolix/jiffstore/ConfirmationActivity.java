/*
 * Shows the order confirmation built from the intent extras "option", "time" and "data", and
 * records that an order was placed: it resets the stopwatch, raises the coach count, saves the
 * "cart_info_shown" flag and runs OrderPlacedRunnable after one second. Back and Up both return to
 * the home screen instead of the checkout, and the track button is served by
 * TrackOrderClickListener.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirolix.jiffstore.model.DeliverySlot;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.Stopwatch;

import java.util.List;

public class ConfirmationActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

        Stopwatch.reset();

        Button btnTrack = (Button) findViewById(R.id.btnTrack);
        btnTrack.setOnClickListener(trackClickListener);

        TextView lblInstructions = (TextView) findViewById(R.id.lblInstructions);
        String instructions = getIntent().getStringExtra("option");
        lblInstructions.setText(instructions);

        TextView lblTime = (TextView) findViewById(R.id.lblDeliveryTime);
        DeliverySlot time = (DeliverySlot) getIntent().getParcelableExtra("time");
        // The "time" extra must be present; it prints as its day label, a comma and its name.
        lblTime.setText(time.dayLabel + ", " + time.name);

        String orderMessage = null;
        String specialMessage = null;

        Bundle data = getIntent().getBundleExtra("data");

        // When the data bundle is missing or empty both messages stay null and their labels get
        // null text.
        if (data != null && !data.isEmpty()) {
            List<String> messages = data.getStringArrayList("messages");
            orderMessage = TextUtils.join("\n", messages);

            List<String> specialMessages = data.getStringArrayList("special_messages");
            specialMessage = TextUtils.join("\n", specialMessages);
        }

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        lblMessage.setText(orderMessage);

        TextView lblSpecialMessage = (TextView) findViewById(R.id.lblSpecialMessage);
        lblSpecialMessage.setText(specialMessage);

        AppHelper.incrementCoachHomeCount(this);

        SharedPreferences prefs = PrefsHelper.getPrefs(this);
        // commit writes the flag synchronously before onCreate goes on.
        prefs.edit()
                .putBoolean("cart_info_shown", true)
                .commit();

        // Delayed by 1000 ms on this thread's looper.
        new Handler().postDelayed(new OrderPlacedRunnable(this), 1000);

        AppHelper.trackScreenView(this, "ConfirmOrderScreen");
    }

    @Override
    public void onBackPressed() {
        // Back never simply finishes this screen; it always goes through navigateHome.
        navigateHome();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    private final View.OnClickListener trackClickListener = new TrackOrderClickListener(this);

    /**
     * Returns false, so the guards in navigateHome and navigateToStatus always let navigation
     * continue.
     */
    private boolean isNavigationBlocked() {
        return false;
    }

    private void navigateHome() {

        if (isNavigationBlocked())
            return;

        try {
            // One-cart mode picks OneCartActivity, otherwise HomeActivity; CLEAR_TOP clears the
            // activities above it when it is already in the task.
            Intent intent = new Intent(this, AppHelper.isOneCartMode(this) ? OneCartActivity.class : HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void navigateToStatus() {

        if (isNavigationBlocked())
            return;

        startActivity(new Intent(this, StatusActivity.class));
    }
}
