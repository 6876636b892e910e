/*
 * Abstract ArrayAdapter over NamedItem lists that keeps the row layout and text view ids plus a
 * LayoutInflater for subclasses building rows. Each subclass must supply state restoring and item
 * replacement.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.brirolix.jiffstore.model.NamedItem;

import java.util.List;

public abstract class BaseListAdapter extends ArrayAdapter {
    protected int resource;
    protected int fieldResource;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, int resource, int fieldResource,
                           List<? extends NamedItem> objects) {
        super(context, resource, fieldResource, objects);
        inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.fieldResource = fieldResource;
    }

    public abstract void restoreState(Bundle savedInstanceState);

    public abstract void setItems(List<? extends NamedItem> items);
}
