/*
 * Shows the list of delivery areas and lets the user pick one, search among them, or fall back to
 * location-based or suggested stores. On first creation the fragment fetches "/locations.json"
 * through ApiCall, and AreasResultCallback passes the bundle back to handleAreasResponse. That
 * method builds the sorted Area list, wraps it with fixed header and footer rows, and installs the
 * adapter. The listener objects call back into the package-private open methods, each of which
 * replaces the whole content view with a new fragment on the back stack.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolix.jiffstore.model.Area;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.LocationsParser;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppSession extends Fragment {

	private ListView listView;
	private List<Area> areas;
	private AreaAdapter adapter;
	private ViewGroup emptyView;
	private ViewGroup loadingView;
	ViewGroup searchBar;
	/**
	 * Cleared in onDetach so that a network reply arriving after the fragment has left its
	 * activity is dropped instead of touching views or getActivity().
	 */
	private boolean attached = true;
	private AbsListView.OnScrollListener scrollListener
		= new AreaScrollListener(this);
	private View.OnClickListener searchClickListener
		= new SearchBarClickListener2(this);
	private AdapterView.OnItemClickListener itemClickListener
		= new AreaItemClickListener2(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
			R.layout.fragment_area_list, container, false);
		this.searchBar = (ViewGroup)root.findViewById(R.id.searchBar);
		this.searchBar.setOnClickListener(searchClickListener);
		this.listView = (ListView)root.findViewById(R.id.lvList);
		this.listView.setOnScrollListener(scrollListener);
		this.listView.setOnItemClickListener(itemClickListener);
		this.loadingView = (ViewGroup)root.findViewById(R.id.loadingView);
		this.emptyView = (ViewGroup)root.findViewById(R.id.emptyView);
		// The loading view stands in as the empty view until the areas arrive; handleAreasResponse
		// then switches it to the real empty view.
		this.listView.setEmptyView(loadingView);
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.attached = true;
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter outlives the view when the fragment returns from the back stack, so only the
		// first creation fetches; later ones just reattach the existing adapter to the new
		// ListView.
		if (this.adapter == null) {
			loadAreas();
		}
		else {
			this.listView.setAdapter(this.adapter);
			this.listView.setEmptyView(this.emptyView);
		}
		AppHelper.trackScreenView(getActivity(), "LocationScreen");
	}

	@Override
	public void onDetach() {
		this.attached = false;
		super.onDetach();
	}

	public void showLocation(Location loc) {
		if (loc != null) {
			openLocation(loc);
		}
	}

	/**
	 * Hands the full row list, including the fixed rows, to AreaSearchFragment; the cast requires
	 * that handleAreasResponse has already built it as an ArrayList.
	 */
	void openAreaList(int title) {

		listView.setSelection(0);
		Bundle params = new Bundle();
		params.putParcelableArrayList("list", (ArrayList<Area>) this.areas);
		AreaSearchFragment fragment = AreaSearchFragment.newInstance(params);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(android.R.id.content, fragment)
			.addToBackStack(null)
			.commit();
	}

	private void scrollToTop() {
		this.listView.setSelection(0);
	}

	void openArea(Area area) {
		scrollToTop();
		Bundle params = new Bundle();
		params.putString("title", area.name);
		params.putString("type", "area");
		params.putString("data", area.code);
		StoreListFragment fragment = StoreListFragment.newInstance(params);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(android.R.id.content, fragment)
			.addToBackStack(null)
			.commit();
	}

	private void openLocation(Location loc) {
		Bundle params = new Bundle();
		params.putString("type", "location");
		params.putParcelable("data", loc);
		StoreListFragment fragment = StoreListFragment.newInstance(params);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(android.R.id.content, fragment)
			.addToBackStack(null)
			.commit();
	}

	/**
	 * Asynchronous: the result arrives later through AreasResultCallback into handleAreasResponse.
	 */
	final void loadAreas() {
		ApiCall request = new ApiCall(getActivity());
		request.setEndpoint(AppHelper.getFullUrl(getActivity(),
				"/locations.json"), "GET");
		request.setResponseParser(new LocationsParser());
		request.setCallback(new AreasResultCallback(this));
		request.execute();
	}

	void handleAreasResponse(Bundle data) {
		if (!this.attached) { return; }

		boolean showError;
		int errorMessage;

		// Status codes come from ApiCall: 2 is success and -2 is no connection or timeout;
		// anything else, such as 4 for a 403 or 404 for a missing page, shows the generic failure
		// text.
		switch (data.getInt("_status")) {
			// no connection
			case -2:
				showError = true;
				errorMessage = R.string.error_no_connection;
				break;

			// success
			case 2:
				showError = false;
				errorMessage = 0;
				break;

			default:
				showError = true;
				errorMessage = R.string.error_failed;
				break;
		}

		if (showError) {

			try {
				// The retry dialog lets the user start loadAreas again; failures while showing it
				// are only logged so the fragment stays up.
				DialogHelper.showAlertResource(getActivity(), 0, errorMessage,
					0, R.string.retry, R.string.cancel, 0, new RetryDialogListener(this));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			this.areas = new ArrayList<Area>();

			int i = 0;
			ArrayList<Parcelable> list = data.getParcelableArrayList("list");
			for (Parcelable item : list) {
				Bundle location = (Bundle)item;
				String id = location.getString("id");
				String title = location.getString("title");
				// Ids are assigned before sorting, so the first area parsed gets 1 whatever its
				// sorted position; the last argument 0 marks an ordinary area row.
				this.areas.add(new Area(++i, id, title, 0));
			}
			// Sorting happens before the fixed rows are inserted, so the four header rows stay at
			// positions 0 to 3 and the footer stays last; with three areas the list holds eight
			// rows.
			Collections.sort(this.areas);
			// fixed rows around the sorted areas; the last argument is the row type
			this.areas.add(0, new Area(0, "", this.getString(R.string.select_delivery_area), 1));
			this.areas.add(1, new Area(0, "", this.getString(R.string.auto_select), 2));
			this.areas.add(2, new Area(0, "", this.getString(R.string.or), 3));
			this.areas.add(3, new Area(0, "", this.getString(R.string.search_area), 4));
			this.areas.add(new Area(0, "", this.getString(R.string.add_area_question), 5));

			this.adapter = new AreaAdapter(getActivity(), this.areas);
			// Until this point the list has no adapter, which is why the loading view was showing.
			this.listView.setAdapter(this.adapter);
			this.listView.setEmptyView(this.emptyView);
			this.loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * With nothing on the back stack, this fragment is the root screen, so "back" asks the
	 * activity for a location instead of leaving.
	 */
	final void goBack() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
		else {
			((StoreSelectActivity)getActivity()).requestLocation();
		}
	}

	final void openFallback() {
		scrollToTop();
		StoreSuggestFragment fragment = new StoreSuggestFragment();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(android.R.id.content, fragment)
			.addToBackStack(null)
			.commit();
	}
}
