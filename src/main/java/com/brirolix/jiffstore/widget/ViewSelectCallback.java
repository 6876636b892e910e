package com.brirolix.jiffstore.widget;

import android.view.View;

/**
 * Single-method callback that receives the View that was selected.
 */
public abstract interface ViewSelectCallback
{
  public abstract void onViewSelect(View view);
}
