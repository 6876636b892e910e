/*
 * A CoordinatorLayout behavior for a RelativeLayout child that depends on any Snackbar layout.
 * Each time the snackbar moves, it lifts two child views, looked up once and then cached, by the
 * snackbar's visible height. The child must be a RelativeLayout, because both callbacks cast to
 * it.
 */
package com.brirolix.jiffstore.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirolix.jiffstore.R;

import java.util.ArrayList;
import java.util.List;

public class RelativeLayoutBehavior extends CoordinatorLayout.Behavior {
	private List<View> dependentViews = new ArrayList<View>();
	
	public RelativeLayoutBehavior(Context context, AttributeSet attrs) {
	}

	public boolean dependsOnSnackbar(CoordinatorLayout parent, RelativeLayout relativeLayout, View dependency) {
		return dependency instanceof Snackbar.SnackbarLayout;
	}

	// Moves the search bar and the FAB up so they stay above the snackbar
	public boolean alignWithSnackbar(CoordinatorLayout parent, RelativeLayout relativeLayout, View dependency) {
		if (dependentViews.isEmpty()) {
			dependentViews.add(relativeLayout.findViewById(R.id.searchBar));
			dependentViews.add(relativeLayout.findViewById(R.id.fab));
		}
		
		// Example: a 120px snackbar fully shown (translationY 0) gives -120, halfway in at 60
		// gives -60, and still offscreen at 120 gives 0; the min never moves the views down.
		float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
		for (View view : dependentViews) {
			view.setTranslationY(translationY);
		}

		return true;
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View view, View dependency) {
		return dependsOnSnackbar(parent, (RelativeLayout) view, dependency);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View view, View dependency) {
		return alignWithSnackbar(parent, (RelativeLayout) view, dependency);
	}
}
