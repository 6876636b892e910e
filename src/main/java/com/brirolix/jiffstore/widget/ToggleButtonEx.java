/*
 * ToggleButton subclass whose shorter constructors chain to the three-argument one using the
 * platform toggle button style. It runs its own initialize step only outside the layout editor's
 * edit mode.
 */
package com.brirolix.jiffstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class ToggleButtonEx extends ToggleButton {
    public ToggleButtonEx(Context context) {
        this(context, null);
    }
    public ToggleButtonEx(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyleToggle);
    }
    public ToggleButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initialize();
        }
    }
    private void initialize() {
            }
}
