/*
 * Lists apps that can receive a share. Each row shows the activity's label and icon, loaded from
 * the package manager. The base adapter inflates or reuses the row, and getView then overwrites
 * its title and fills the thumbnail.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShareAdapter extends ArrayAdapter<ActivityInfo> {

    public ShareAdapter(Context context, List<ActivityInfo> items) {
        super(context, R.layout.list_item_thumb, R.id.lblTitle, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);

        ActivityInfo item = getItem(position);

        TextView name = (TextView) row.findViewById(R.id.lblTitle);
        name.setText(item.loadLabel(getContext().getPackageManager()));
        ImageView icon = (ImageView) row.findViewById(R.id.imgThumb);
        icon.setImageDrawable(item.loadIcon(getContext().getPackageManager()));

        return row;
    }
}
