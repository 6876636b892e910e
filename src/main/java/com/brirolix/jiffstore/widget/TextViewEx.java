package com.brirolix.jiffstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView {
    public TextViewEx(Context context) {
        this(context, null);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        // Passes the platform text view style so views built in code match ones inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Setup is skipped in the layout editor preview. init has an empty body.
        if (!isInEditMode()) init();
    }

    private void init() {
    }
}
