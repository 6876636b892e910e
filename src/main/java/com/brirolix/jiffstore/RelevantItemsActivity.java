package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.ProductsParser;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;

/**
 * A list of the products that the starter's "url" extra (a path on the server) answers. Nothing in
 * the app starts this screen and the sources name no endpoint for it, so the starter gives one.
 */
public class RelevantItemsActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.lvList);
        listView.setEmptyView(findViewById(R.id.emptyView));
        adapter = new ArrayAdapter<>(this, R.layout.list_item_simple, new ArrayList<String>());
        listView.setAdapter(adapter);

        loadItems();
    }

    void loadItems() {
        ApiCall call = new ApiCall(this);
        call.setEndpoint(AppHelper.getFullUrl(this, getIntent().getStringExtra("url")), "GET");
        call.setResponseParser(new ProductsParser());
        call.setCallback(new RelevantItemsResultCallback(this));
        call.execute();
    }

    /**
     * Status 2 lists the product titles. Any other status shows an alert whose listener retries,
     * or closes the screen after a 401.
     */
    static void handleResult(RelevantItemsActivity activity, Bundle result) {
        int status = result.getInt("_status");
        if (status == 2) {
            ArrayList<Bundle> list = result.getParcelableArrayList("list");
            activity.adapter.clear();
            if (list != null) {
                for (Bundle item : list) activity.adapter.add(item.getString("title"));
            }
        } else {
            DialogHelper.showAlertResource(activity, 0,
                    status == -2 ? R.string.error_no_connection : R.string.error_failed, 0,
                    status == 401 ? R.string.ok : R.string.retry, R.string.cancel, 0,
                    new RelevantItemsErrorListener(activity, status));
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
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
