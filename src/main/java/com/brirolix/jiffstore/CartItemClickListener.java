/*
 * Item click handler for the cart grid that passes the tapped variant and its thumbnail bitmap to
 * the details dialog.
 */
package com.brirolix.jiffstore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.util.AppHelper;

/**
 * Handles a click on a cart item; shows the variant details dialog for it.
 */
class CartItemClickListener implements AdapterView.OnItemClickListener {
    final CartActivity activity;

    CartItemClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
        // Positions 0 and 1 are ignored, so only taps from position 2 on open a dialog.
        if (position > 1) {
            AppHelper.trackButtonTap(gridView.getContext(), "SelectCartItemButton", null);
            Variant variant = (Variant) gridView.getItemAtPosition(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
            // Assumes the thumbnail's drawable is a BitmapDrawable; the cast fails otherwise.
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

            VariantDetailsFragment dialog = VariantDetailsFragment.newInstance(variant,
                    bitmap, "Cart");
            // newInstance may return null, in which case nothing is shown.
            if (dialog != null) {
                dialog.show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
