/*
 * A Button whose constructors all chain to the three-argument one, with the platform button style
 * as the default, and which runs an empty setup step except in layout preview.
 */
package com.brirolix.jiffstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonEx extends Button {
    public ButtonEx(Context context) {
        this(context, null);
    }

    public ButtonEx(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) init();
    }
    
    private void init() {
    }
}
