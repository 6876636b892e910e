package com.brirolix.jiffstore.widget;

import com.brirolix.jiffstore.model.Option;

/**
 * Callback told when a custom suggestion is edited and again when it is submitted.
 */
public abstract interface SuggestSelectionListener
{
  public abstract void onSuggestionSelected(Option option);
  
  public abstract void onSuggestionSubmitted(Option option);
}
