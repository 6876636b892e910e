package com.brirolix.jiffstore.widget;

import android.view.View;

/**
 * Single-method callback that receives the View that was clicked.
 */
public abstract interface ViewClickCallback
{
  public abstract void onViewClick(View view);
}
