/*
 * Loads order line items off the UI thread and hands them to a listener. The caller sets a query
 * and a listener, then calls executeCompat. doInBackground parses the query and asks the shared
 * repository for the current shop's items. onPostExecute passes the list on, or null when nothing
 * could be loaded.
 */
package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.List;

public class LineItemLoadTask extends AsyncTask<Void, Void, List<? extends NamedItem>> {
    private Context context;
    private LineItemsListener listener;
    /**
     * Must be set before execution, because loadLineItems calls startsWith on it without a null
     * check.
     */
    private String query;

    public LineItemLoadTask(Context context) {
        super();

        this.context = context;
    }

    public void setListener(LineItemsListener listener) {
        this.listener = listener;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeCompat(Void... params) {
        // From API 13 on, the task runs on the thread pool so it is not queued behind other
        // AsyncTasks.
        if (Build.VERSION.SDK_INT < 13) {
            execute(params);
        } else {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    // Query format: jdb://<table>[/.../<record id>]
    protected List<? extends NamedItem> loadLineItems(Void... params) {
        List<? extends NamedItem> lineItems = null;

        if (query.startsWith("jdb://")) {
            int divTablePos = query.indexOf("/", 6);
            String tableName = (divTablePos != -1) ? query.substring(6, divTablePos) : query.substring(6);
            int recordId = 0;

            if (divTablePos != -1) {
                try {
                    recordId = Integer.parseInt(query.substring(query.lastIndexOf("/") + 1));
                } catch (NumberFormatException nfx) {
                    nfx.printStackTrace();
                    return null;
                }
            }

            LineItemRepository repository = AppHelper.getSharedClient(context);

            if (repository == null) {
                return null;
            }

            // Any other table leaves the result null.
            if (tableName.equals("lineitems")) {
                int shopId = ShopStore.getShopId(context);
                lineItems = repository.getOrderItems(recordId, shopId);
            }
        }

        return lineItems;
    }

    @Override
    protected List<? extends NamedItem> doInBackground(Void... params) {
        return loadLineItems(params);
    }

    @Override
    protected void onPostExecute(List<? extends NamedItem> result) {
        deliver(result);
    }

    protected void deliver(List<? extends NamedItem> result) {
        if (listener != null) {
            listener.onLineItemsLoaded(result);
        }
    }
}
