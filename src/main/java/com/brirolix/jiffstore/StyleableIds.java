package com.brirolix.jiffstore;

/**
 * The attribute arrays that the widgets read with obtainStyledAttributes, taken from the
 * generated R.styleable (res/values/attrs.xml). The widgets switch on the index within each array.
 */
public final class StyleableIds {
    public static final int[] CarouselIndicator = R.styleable.CarouselIndicator;
    public static final int[] TabIndicator = R.styleable.TabIndicator;
    public static final int[] TextViewEx = R.styleable.TextViewEx;
    public static final int[] SuggestView = R.styleable.SuggestView;

    private StyleableIds() {
    }
}
