/*
 * Forwards a tapped suggestion to the view's chosen-suggestion listener. The Option is read from
 * the tapped view's R.id.value tag and passed on as it is; nothing happens when no listener is
 * set.
 */
package com.brirolix.jiffstore.widget;

import android.view.View;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.model.Option;

class SuggestClickListener
  implements View.OnClickListener
{
  final SuggestView suggestView;
  
  SuggestClickListener(SuggestView suggestView)
  {
    this.suggestView = suggestView;
  }
  
  @Override
  public void onClick(View view)
  {
    Option option = (Option)view.getTag(R.id.value);
    if (suggestView.suggestionClickListener != null) {
      suggestView.suggestionClickListener.onSuggestionChosen(option);
    }
  }
}
