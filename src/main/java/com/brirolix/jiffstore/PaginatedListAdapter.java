package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ListAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.ResponseParser;

import java.util.List;

public class PaginatedListAdapter extends EndlessAdapter {
    /**
     * Number of the last requested page; it is incremented before each {page} request, so the
     * first request asks for page 1.
     */
    private int page = 0;
    private String url;
    private PageLoadListener listener;
    private ResponseParser parser;
    /**
     * Fixed page size substituted for {limit} in the url.
     */
    private int pageLimit = 10;
    /**
     * Zero means unknown; when set, the response arriving while page equals totalPages ends
     * appending.
     */
    private int totalPages = 0;
    /**
     * Cleared when the url is local or has no {page} placeholder, so the first response ends the
     * list.
     */
    private boolean paginated = true;
    private String dataKey;
    /**
     * Optional string taken from the response under dataKey and exposed by getData.
     */
    private String data;
    private boolean success = false;
    private boolean showErrors = true;

    static void deliverResponse(PaginatedListAdapter adapter, Bundle extras) {
        adapter.handleResponse(extras);
    }

    static void deliverList(PaginatedListAdapter adapter, List items) {
        adapter.handleList(items);
    }

    public PaginatedListAdapter(Context context, ListAdapter wrapped) {
        this(context, wrapped, true);
    }

    public PaginatedListAdapter(Context context, ListAdapter wrapped, boolean autoLoad) {
        super(context, wrapped, R.layout.list_item_pending, true);
        // autoLoad is stored as the pagination flag, so passing false makes the first response the
        // last page.
        this.paginated = autoLoad;
    }

    public void setUrl(String url) {
        this.url = url;
        // With background running off, EndlessAdapter calls cacheInBackground on the UI thread;
        // that call only starts the asynchronous request, and the handlers signal completion with
        // onDataReady.
        setRunInBackground(false);
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    public String getData() {
        return data;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setShowErrors(boolean enabled) {
        this.showErrors = enabled;
    }

    @Override
    protected boolean cacheInBackground() {
        // With no url there is nothing to load, and returning false tells EndlessAdapter so.
        if (url == null) return false;
        if (url.startsWith("jdb://")) {
            LineItemLoadTask task = new LineItemLoadTask(getContext());
            task.setQuery(url);
            task.setListener(new ListResultCallback(this));
            // local queries load all items in a single call, so pagination is disabled
            paginated = false;
            task.executeCompat();
        } else {
            ApiCall apiCall = new ApiCall(getContext());
            if (url.contains("{page}")) {
                page += 1;
                // Example: for "/items?page={page}&per={limit}" with page going from 2 to 3, the
                // request is "/items?page=3&per=10".
                String url = this.url.replace("{page}", String.valueOf(page)).replace("{limit}", String.valueOf(this.pageLimit));
                apiCall.setEndpoint(url, "GET");
            } else {
                apiCall.setEndpoint(url, "GET");
                // url contains no pagination variables. disable pagination, and load all data in a single call
                paginated = false;
            }
            apiCall.setResponseParser(parser);
            apiCall.setCallback(new BundleResultCallback(this));
            apiCall.execute();
        }
        // Returning true means more data may follow; the handlers end the list by calling
        // stopAppending.
        return true;
    }

    /**
     * Left empty because the handlers place results into the wrapped adapter directly.
     */
    @Override
    protected void appendCachedData() {

    }

    private void handleResponse(Bundle extras) {
        ((BaseListAdapter) getWrappedAdapter()).restoreState(extras);
        if (dataKey != null && !dataKey.isEmpty()) {
            // Any failure while reading the extra is swallowed, and data keeps its previous value.
            try {
                data = extras.getString(dataKey);
            } catch (Exception e) {
            }
        }
        onDataReady();
        boolean lastPageLoaded = false;
        // Appending stops on the first of these: pagination is off, the status is not 2, the list
        // is missing or empty, or the page counter has reached totalPages. For example, with
        // totalPages 3 the response to page 3 ends the list even when it holds rows.
        if (!paginated || extras.getInt("_status") != 2 || extras.getParcelableArrayList("list") == null || extras.getParcelableArrayList("list").size() == 0 || page == totalPages) {
            stopAppending();
            lastPageLoaded = true;
        }
        String errorMessage = null;
        boolean error;
        int status = extras.getInt("_status");
        // Status 2 is the only success, and -2 uses the no-connection text. For 401, 404 and 4,
        // the server's errors list is joined with newlines; failing that its single error string
        // is used, then the generic text. Any other status gets the generic failure text.
        switch (status) {
            case 2:
                error = false;
                break;
            case -2:
                errorMessage = getContext().getString(R.string.error_no_connection);
                error = true;
                break;
            case 401:
            case 404:
            case 4:
                if (extras.containsKey("errors")) {
                    errorMessage = TextUtils.join("\n", extras.getStringArrayList("errors"));
                    error = true;
                } else if (extras.containsKey("error")) {
                    errorMessage = extras.getString("error");
                    error = true;
                } else {
                    errorMessage = getContext().getString(R.string.error_failed);
                    error = true;
                }
                break;
            default:
                errorMessage = getContext().getString(R.string.error_failed);
                error = true;
                break;
        }
        success = !error;
        if (error && showErrors) {
            // The context is cast to FragmentActivity here, so error dialogs need the adapter to
            // be built with one.
            DialogHelper.showAlert((FragmentActivity) getContext(), null, errorMessage, 0, getContext().getString(R.string.ok), null, null, null);
        }
        if (listener != null) {
            // onPageLoaded fires before onError, and onError receives the raw status code.
            listener.onPageLoaded(page, lastPageLoaded, error);
            if (error) {
                listener.onError(status);
            }
        }
    }

    private void handleList(List<? extends NamedItem> items) {
        ((BaseListAdapter) getWrappedAdapter()).setItems(items);
        onDataReady();
        boolean lastPageLoaded = false;
        // On the jdb path pagination is already off, so appending stops after the local items
        // replace the wrapped adapter's contents.
        if (!paginated || items == null || items.isEmpty()) {
            stopAppending();
            lastPageLoaded = true;
        }
        if (listener != null) {
            // failed is passed as false, since this path reports no errors.
            listener.onPageLoaded(page, lastPageLoaded, false);
        }
    }

}
