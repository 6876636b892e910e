/*
 * On click, reads the ItemDetails stored as the view's tag and opens an alert through DialogHelper
 * from the host fragment's activity. The alert is given the item's color and the item's tags as a
 * left-aligned bulleted list.
 */
package com.brirolix.jiffstore;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirolix.jiffstore.model.ItemDetails;

class TagDialogClickListener implements View.OnClickListener {
    final AddressFragment dialogHost;

    TagDialogClickListener(AddressFragment host) {
        dialogHost = host;
    }

    @Override
    public void onClick(View view) {
        ItemDetails item = (ItemDetails) view.getTag();
        // Joining with newline-bullet and prefixing a bullet turns tags [a, b] into "• a\n• b". An
        // empty tag list leaves a lone bullet.
        DialogHelper.showAlertFull(dialogHost.getActivity(), item.color, "\u2022 " + TextUtils.join("\n\u2022 ", item.tags), null, 0, dialogHost.getString(R.string.ok), null, null, true, false, null, Gravity.LEFT, null);
    }
}
