/*
 * Relabels every payment radio button whenever the checked one changes. The checked option shows
 * its name with its value on a second line styled as a small notice, and every other button shows
 * its Attribute's toString.
 */
package com.brirolix.jiffstore;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brirolix.jiffstore.model.Attribute;

/**
 * Updates radio button labels, showing the details on the checked one
 */
class PaymentOptionListener implements RadioGroup.OnCheckedChangeListener {
	
	private final ReviewStepFragment f;
	
	PaymentOptionListener(ReviewStepFragment f) {
		this.f = f;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			Attribute attrib = (Attribute) button.getTag();
			// Every button's tag must be an Attribute; a checked option whose value is null gets
			// the plain label.
			if (button.getId() == checkedId && attrib.value != null) {
				// Highlight the details portion
				SpannableString text
						= new SpannableString(attrib.name + "\n" + attrib.value);
				// The span starts at the name's length, so it covers the newline too; for name
				// Cash and value 20 the text is 7 characters and the span runs from 4 to 7.
				text.setSpan(
						new TextAppearanceSpan(f.getActivity(),
								R.style.TextView_Notice_Small),
						attrib.name.length(), text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				button.setText(text);
			} else {
				button.setText(attrib.toString());
			}
		}
	}
}
