/*
 * Handles the clear action of a suggestion view by calling setEditable with -1.
 */
package com.brirolix.jiffstore.widget;

import android.view.View;

class SuggestClearClickListener
  implements ViewClickCallback
{
  final SuggestView suggestView;
  
  SuggestClearClickListener(SuggestView suggestView)
  {
    this.suggestView = suggestView;
  }
  
  @Override
  public void onViewClick(View view)
  {
    suggestView.setEditable(-1);
  }
}
