// Stand-in for CommonsWare's EndlessAdapter (cwac-endless): wraps a list adapter and, while more may
// come, adds one pending row (inflated from the given layout). When that row is shown, the next batch
// is fetched with cacheInBackground(): off the main thread by default, and then appendCachedData()
// runs on the main thread; with setRunInBackground(false) it is called on the main thread and the
// subclass calls onDataReady() when the batch has arrived. A false result from cacheInBackground()
// (or an exception) ends appending.
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {
    private final Context context;
    private final ListAdapter wrapped;
    private final int pendingResource;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean keepOnAppending;
    private boolean runInBackground = true;
    private boolean loading;
    private View pendingView;

    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource, boolean keepOnAppending) {
        this.context = context;
        this.wrapped = wrapped;
        this.pendingResource = pendingResource;
        this.keepOnAppending = keepOnAppending;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Fetches the next batch; false when there is no more. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Adds the fetched batch to the wrapped adapter (main thread). */
    protected abstract void appendCachedData();

    public void setRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    protected Context getContext() {
        return context;
    }

    /** The batch has arrived: append it and show the list again. */
    public void onDataReady() {
        loading = false;
        appendCachedData();
        notifyDataSetChanged();
    }

    /** No more batches: the pending row goes. */
    public void stopAppending() {
        keepOnAppending = false;
        notifyDataSetChanged();
    }

    private boolean isPending(int position) {
        return keepOnAppending && position == wrapped.getCount();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isPending(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPending(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isPending(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPending(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPending(position)) return wrapped.getView(position, convertView, parent);
        if (pendingView == null) pendingView = LayoutInflater.from(context).inflate(pendingResource, parent, false);
        if (!loading) {
            loading = true;
            if (runInBackground) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean more = fetch();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!more) keepOnAppending = false;
                                onDataReady();
                            }
                        });
                    }
                }).start();
            } else if (!fetch()) {
                // Not while the list is laying out this row.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        stopAppending();
                    }
                });
            }
        }
        return pendingView;
    }

    private boolean fetch() {
        try {
            return cacheInBackground();
        } catch (Exception e) {
            Log.e("EndlessAdapter", "Exception in cacheInBackground()", e);
            return false;
        }
    }
}
