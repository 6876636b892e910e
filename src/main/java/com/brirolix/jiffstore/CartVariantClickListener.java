/*
 * Opens a details dialog for the tapped cart variant and passes along the bitmap currently shown
 * in the row's thumbnail.
 */
package com.brirolix.jiffstore;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;

class CartVariantClickListener implements AdapterView.OnItemClickListener {
    final OneCartActivity activity;

    CartVariantClickListener(OneCartActivity oneCartActivity) {
        this.activity = oneCartActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's cartVariants list, so that list must line up with
        // the adapter behind this view.
        Variant variant = (Variant) this.activity.cartVariants.get(position);
        AppHelper.trackButtonTap(this.activity, "SelectCartItemButton", null);
        VariantDetailsFragment detailsFragment = VariantDetailsFragment.newInstance(variant, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.thumbnail)).getDrawable()).getBitmap(), "Cart");
        // The fragment is shown only when newInstance returns one, and it is shown with no tag.
        if (detailsFragment != null) {
            detailsFragment.show(this.activity.getSupportFragmentManager(), null);
        }
    }
}
