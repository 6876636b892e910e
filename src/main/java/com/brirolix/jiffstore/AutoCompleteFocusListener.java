/*
 * Opens an AutoCompleteTextView's suggestion list as soon as it gains focus; the owning
 * AddressFragment is only held, never called.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AutoCompleteTextView;

class AutoCompleteFocusListener implements View.OnFocusChangeListener {

    final AddressFragment owner;

    AutoCompleteFocusListener(AddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the list; losing focus does nothing. If the listener is
        // attached to a view that is not an AutoCompleteTextView, the cast fails and the exception
        // is printed and swallowed.
        if (hasFocus) {
            try {
                ((AutoCompleteTextView) v).showDropDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
