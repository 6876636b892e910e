package com.brirolix.jiffstore.widget;

import com.brirolix.jiffstore.model.Option;

/**
 * Callback that receives the Option the user picks from the suggestions.
 */
public abstract interface SuggestItemListener
{
  public abstract void onSuggestionChosen(Option option);
}
