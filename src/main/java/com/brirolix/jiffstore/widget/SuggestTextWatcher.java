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
  public void afterTextChanged(Editable paramEditable)
  {
    // Each text change stores the text as extraLabel and builds a new Option with the tagged id
    // and order.
    suggestView.extraLabel = paramEditable.toString();
    // The EditText must carry an Option in its R.id.value tag, or the next line throws.
    Option option = (Option)getEditText().getTag(R.id.value);
    Option localOption = new Option(option.itemId, option.order, suggestView.extraLabel);
    if (suggestView.customSuggestionListener != null) {
      suggestView.customSuggestionListener.onSuggestionSelected(localOption);
    }
    suggestView.updateSuggestion(localOption);
  }
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
