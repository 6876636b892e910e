package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;

/**
 * The chosen store's details, reloaded from the server each time the screen opens. The call button
 * is labelled with the store's phone number.
 */
public class StoreInfoActivity extends BaseActivity {
    private TextView nameText;
    private TextView addressText;
    private TextView hoursText;
    private Button callButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.nav_store_details);

        nameText = (TextView) findViewById(R.id.lblTitle);
        addressText = (TextView) findViewById(R.id.lblAddress);
        hoursText = (TextView) findViewById(R.id.lblTime);
        callButton = (Button) findViewById(R.id.btnCall);
        callButton.setOnClickListener(new StoreInfoCallClickListener(this));

        ShopStore.loadShop(this, new StoreInfoLoadListener(this));
        AppHelper.trackScreenView(this, "StoreInfoScreen");
    }

    void bindStoreInfo() {
        Bundle shop = ShopStore.getShop(this);
        nameText.setText(shop.getString("name"));
        addressText.setText(shop.getString("full_address"));
        hoursText.setText(getString(R.string.store_hours, shop.getString("open_time"), shop.getString("close_time")));
        callButton.setText(shop.getString("phone"));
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
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
