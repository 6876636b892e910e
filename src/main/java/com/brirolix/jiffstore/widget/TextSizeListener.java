package com.brirolix.jiffstore.widget;

import android.widget.TextView;

/**
 * Callback that receives a TextView and two float values once its text is measured.
 */
public abstract interface TextSizeListener
{
  public abstract void onTextMeasured(TextView paramTextView, float paramFloat1, float paramFloat2);
}
