/*
 * Reacts to a reason being picked on the cancel screen. It stores the TaggedItem kept as the
 * checked radio button's tag into the fragment. A null tag marks the trailing "Other" entry and
 * unlocks the free-text field.
 */
package com.brirolix.jiffstore;

import android.widget.RadioGroup;

import com.brirolix.jiffstore.model.TaggedItem;

class CancelReasonChangeListener implements RadioGroup.OnCheckedChangeListener {

    final OrderCancelFragment fragment;

    CancelReasonChangeListener(OrderCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.selectedReason = (TaggedItem) group.findViewById(checkedId).getTag();
        if (fragment.selectedReason.tag == null) {
            fragment.reasonInput.setEnabled(true);
            fragment.reasonInput.requestFocus();
            fragment.reasonInput.setHint(R.string.specify_request);
        } else {
            fragment.reasonInput.clearFocus();
            fragment.reasonInput.setEnabled(false);
            fragment.reasonInput.setHint(null);
        }
    }
}
