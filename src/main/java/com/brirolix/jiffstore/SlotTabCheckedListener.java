/*
 * Keeps the Today/Tomorrow toggle buttons exclusive and shows the fragment's slots for the checked
 * one: the first child shows todaySlots and the second shows tomorrowSlots, and the list then
 * scrolls to its top.
 */
package com.brirolix.jiffstore;

import android.widget.RadioGroup;
import android.widget.ToggleButton;

/**
 * Listens for Today/Tomorrow button state changes
 */
class SlotTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	private final DeliverySlotFragment f;
	
	SlotTabCheckedListener(DeliverySlotFragment f) {
		this.f = f;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches no child leaves index 0, so today's slots show; children past the
		// second change only their button state.
		int index = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			ToggleButton button = (ToggleButton) group.getChildAt(i);
			if (button.getId() == checkedId) {
				index = i;
				button.setChecked(true);
			} else {
				button.setChecked(false);
			}
		}

		switch (index) {
			case 0:
				// Today
				f.visibleSlots.clear();
				f.visibleSlots.addAll(f.todaySlots);
				f.adapter.notifyDataSetChanged();
				f.listView.smoothScrollToPosition(0);
				break;
			case 1:
				// Tomorrow
				f.visibleSlots.clear();
				f.visibleSlots.addAll(f.tomorrowSlots);
				f.adapter.notifyDataSetChanged();
				f.listView.smoothScrollToPosition(0);
				break;
			default:
				break;
		}
	}
}
