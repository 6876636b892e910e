package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialogFragment fragment;

    ShareItemClickListener(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the callback. The callback gets the list position, an index
        // into the items given to newInstance. A null callback is ignored.
        fragment.dismiss();
        if (fragment.callback != null) fragment.callback.onButtonClick(position);
    }
}
