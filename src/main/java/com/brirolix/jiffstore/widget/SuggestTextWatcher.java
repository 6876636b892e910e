/*
 * Turns each edit of the custom suggestion field into an Option and pushes it to the view.
 */
package com.brirolix.jiffstore.widget;

import android.text.Editable;
import android.widget.EditText;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.model.Option;

class SuggestTextWatcher
  extends EditTextWatcher
{
  final SuggestView suggestView;
  
  SuggestTextWatcher(SuggestView suggestView, EditText editText)
  {
    super(editText);
    this.suggestView = suggestView;
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    // extraLabel keeps the latest text so the editor action can reuse it on submit. The new Option
    // keeps the tagged option's itemId and order, so typing "abc" yields an Option labelled "abc"
    // with that same id. The field must carry an Option tag under R.id.value.
    suggestView.extraLabel = s.toString();
    Option option = (Option)getEditText().getTag(R.id.value);
    Option typed = new Option(option.itemId, option.order, suggestView.extraLabel);
    if (suggestView.customSuggestionListener != null) {
      suggestView.customSuggestionListener.onSuggestionSelected(typed);
    }
    suggestView.updateSuggestion(typed);
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
