/*
 * Filters an AreaAdapter's list of Area rows on a worker thread and pushes the result back into
 * the adapter. performFiltering copies the adapter's list into filteredAreas the first time it
 * runs, and every later pass works from a copy of that list, taken under owner.lock.
 * publishResults then replaces owner.areas with the result and re-adds each row. Rows with
 * position 0 are matched against the typed text, rows with position 5 are always kept, and rows
 * with any other position appear only when the constraint is null.
 */
package com.brirolix.jiffstore;

import android.widget.Filter;

import com.brirolix.jiffstore.model.Area;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class AreaFilter extends Filter {
	final AreaAdapter owner;

	AreaFilter(AreaAdapter owner) {
		super();
		this.owner = owner;
	}

	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();

		List<Area> values;
		int count;
		int i;
		String[] words;

		// filteredAreas becomes the unfiltered source. publishResults overwrites owner.areas with
		// each result, so filtering owner.areas directly would narrow the list further on every
		// pass.
		if (owner.filteredAreas == null) {
			synchronized (owner.lock) {
				owner.filteredAreas = new ArrayList<>(owner.areas);
			}
		}

		// A null constraint returns every area, whatever its position.
		if (constraint == null) {
			synchronized (owner.lock) {
				values = new ArrayList<>(owner.filteredAreas);
			}

			result.values = values;
			result.count = values.size();
		} else if (constraint.length() == 0) {
			synchronized (owner.lock) {
				values = new ArrayList<>(owner.filteredAreas);
			}

			count = values.size();
			List<Area> newValues = new ArrayList<>();

			for (i = 0; i < count; i++) {
				Area temp = values.get(i);

				if (temp.position == 0 ||
						temp.position == 5) {
					newValues.add(temp);
				}
			}

			result.values = newValues;
			result.count = newValues.size();
		} else {
			// Perform filtering
			String filterString = constraint.toString().toLowerCase(Locale.US);

			synchronized (owner.lock) {
				values = new ArrayList<>(owner.filteredAreas);
			}

			count = values.size();
			List<Area> newValues = new ArrayList<>();

			for (i = 0; i < count; i++) {
				Area temp = values.get(i);

				if (temp.position == 0) {
					String valueString = temp.name.toLowerCase(Locale.US);

					if (valueString.contains(filterString)) {
						newValues.add(temp);
					} else {
						words = valueString.split(" ");

						for (String word : words) {
							if (word.startsWith(filterString)) {
								newValues.add(temp);
								break;
							}
						}
					}
				} else if (temp.position == 5) {
					newValues.add(temp);
				}
			}

			result.values = newValues;
			result.count = newValues.size();
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// performFiltering always stores a List<Area> in values, so this unchecked cast holds.
		owner.areas = (List<Area>) results.values;
		owner.clear();

		for (int i = 0; i < owner.areas.size(); i++) {
			owner.add(owner.areas.get(i));
		}

		// A zero count invalidates the adapter instead of just refreshing it.
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
