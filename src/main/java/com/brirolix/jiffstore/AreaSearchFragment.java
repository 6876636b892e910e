/*
 * Shows a searchable list of the delivery areas passed in the arguments under "list".
 * SearchTextWatcher feeds typed text into the AreaAdapter filter, and AreaItemClickListener calls
 * back into openArea or openSuggestion when a row is tapped. The store form is set as the list's
 * empty view, so it appears when filtering leaves no rows, and its submit button also leads to
 * openSuggestion.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Area;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;

public class AreaSearchFragment extends Fragment {
	/**
	 * adapter and messageView are package-visible because SearchTextWatcher reads both.
	 */
	AreaAdapter adapter;
	TextView messageView;
	private Button submitButton;

	private EditText searchBox;
	private ListView areaList;
	private ViewGroup storeFormView;

	private View focusDummy;

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	private AdapterView.OnItemClickListener itemClickListener =
			new AreaItemClickListener(this);

	private View.OnFocusChangeListener focusChangeListener = new FocusDummyListener(this);
	private View.OnClickListener submitListener = new SubmitClickListener2(this);

	public AreaSearchFragment() {
		super();
	}

	public static AreaSearchFragment newInstance(Bundle bundle) {
		AreaSearchFragment fragment = new AreaSearchFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_area_filter, container, false);

		searchBox = (EditText) view.findViewById(R.id.txtSearch);
		searchBox.addTextChangedListener(textWatcher);
		AppHelper.resetTextView(searchBox);

		areaList = (ListView) view.findViewById(R.id.lvList);
		storeFormView = (ViewGroup) view.findViewById(R.id.storeForm);

		// storeForm is shown instead of the list whenever the adapter has no rows.
		areaList.setEmptyView(storeFormView);
		areaList.setOnItemClickListener(itemClickListener);

		messageView = (TextView) view.findViewById(R.id.lblMessage);

		submitButton = (Button) view.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(submitListener);

		focusDummy = view.findViewById(R.id.focusDummy);
		focusDummy.setOnFocusChangeListener(focusChangeListener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is built only once per fragment instance, so a recreated view reuses it
		// along with its current filter state.
		if (adapter == null) {
			// The arguments must hold a parcelable list under "list"; the adapter gets its own
			// copy of it.
			ArrayList<Area> areaList = getArguments().getParcelableArrayList("list");
			ArrayList<Area> areas = new ArrayList<>(areaList);

			adapter = new AreaAdapter(getActivity(), areas);
			// Filtering with "" applies the empty-constraint rule, so the first screen shows only
			// position 0 and 5 rows.
			adapter.getFilter().filter("");
		}

		this.areaList.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();

		searchBox.requestFocus();
		AppHelper.showKeyboard(searchBox);
	}

	@Override
	public void onStop() {
		// Focus moves to focusDummy so the search box doesn't keep it while the fragment is
		// stopped.
		focusDummy.requestFocus();
		super.onStop();
	}

	void openArea(Area area) {
		// Popping first removes this screen, so the store list replaces it instead of stacking on
		// top of it.
		getFragmentManager().popBackStack();
		Bundle bundle = new Bundle();

		bundle.putString("title", area.name);
		bundle.putString("type", "area");

		// The area's code goes under "data" and "type" is set to "area", for StoreListFragment to
		// read.
		bundle.putString("data", area.code);

		getFragmentManager().beginTransaction().replace(android.R.id.content,
				StoreListFragment.newInstance(bundle)).addToBackStack(null).commit();
	}

	final void openSuggestion() {
		getFragmentManager().popBackStack();
		getFragmentManager().beginTransaction().replace(android.R.id.content,
				new StoreSuggestFragment()).addToBackStack(null).commit();
	}
}
