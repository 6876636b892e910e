/*
 * Makes separate radio buttons act as one group. When a button becomes checked, its tagged
 * ItemDetails becomes the fragment's selection and every other button in optionButtons is
 * unchecked.
 */
package com.brirolix.jiffstore;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.brirolix.jiffstore.model.ItemDetails;

class RadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddressFragment owner;

    RadioGroupCheckListener(AddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If the other buttons share this listener, unchecking them calls it with false, which is
        // ignored here; selectedOption keeps its value when a button is cleared.
        if (isChecked) {
            owner.selectedOption = (ItemDetails) buttonView.getTag();
            for (RadioButton otherView : owner.optionButtons) {
                if (buttonView != otherView) {
                    otherView.setChecked(false);
                }
            }
        }
    }
}
