/*
 * View holder for pending rows; it is built with no item click listener.
 */
package com.brirolix.jiffstore;

import android.view.View;

public class PendingViewHolder extends ProductViewHolder {
    public PendingViewHolder(View itemView) {
        super(itemView, null);
    }
}
