/*
 * Submits the custom suggestion typed into an EditTextEx when the editor action fires, after
 * hiding the keyboard.
 */
package com.brirolix.jiffstore.widget;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.model.Option;

class SuggestEditorActionListener
        implements TextView.OnEditorActionListener
{
    final SuggestView suggestView;

    SuggestEditorActionListener(SuggestView sv)
    {
        suggestView = sv;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyevent)
    {
        ((EditTextEx)textView).hideKeyboard();
        // The tagged option supplies itemId and order, while the label comes from extraLabel,
        // which the text watcher refreshes on every edit. The listener is told first, and then the
        // view updates and leaves edit mode through setEditable(-1).
        Option option = (Option)textView.getTag(R.id.value);
        Option option1 = new Option(option.itemId, option.order, suggestView.extraLabel);
        if (suggestView.customSuggestionListener != null)
            suggestView.customSuggestionListener.onSuggestionSubmitted(option1);
        suggestView.updateSuggestion(option1);
        suggestView.setEditable(-1);
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }
}
