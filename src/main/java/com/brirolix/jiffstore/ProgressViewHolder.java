/*
 * Holder for the progress row; its null listener means taps on the row do nothing.
 */
package com.brirolix.jiffstore;

import android.view.View;

public class ProgressViewHolder extends MessageViewHolder {
    public ProgressViewHolder(View view) {
        super(view, null);
    }
}
