/*
 * Draws a divider under each visible RecyclerView child, spanning the width inside the parent's
 * left and right padding. Rows whose item id is -1 get the opaque divider, and all others get the
 * inset one. Because it draws in onDrawOver, dividers are painted over the children, and no space
 * is reserved since getItemOffsets is not overridden.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VariantDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable activeDivider;
    private Drawable inactiveDivider;

    public VariantDividerDecoration(Context context) {
        this.activeDivider = context.getResources().getDrawable(R.drawable.divider_vertical_bright_opaque);
        this.inactiveDivider = context.getResources().getDrawable(R.drawable.divider_inset);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int startX = parent.getPaddingLeft();
        final int endX = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        Drawable divider;

        for (int i=0; i<childCount; i++) {
            final View child = parent.getChildAt(i);
            // RecyclerView reports -1 here both for a row whose id is -1 and for every row when
            // the adapter has no stable ids.
            final long itemId = parent.getChildItemId(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int startY = child.getBottom() + params.bottomMargin;
            // Both dividers use the inset drawable's height. For example, a child bottom of 200
            // with a bottom margin of 4 and a height of 2 gives vertical bounds from 204 to 206.
            final int endY = startY + this.inactiveDivider.getIntrinsicHeight();

            if (itemId == -1L) { // suggestion header
                divider = this.activeDivider;
            }
            else { // regular variant
                divider = this.inactiveDivider;
            }
            divider.setBounds(startX, startY, endX, endY);
            divider.draw(canvas);
        }
    }
}
