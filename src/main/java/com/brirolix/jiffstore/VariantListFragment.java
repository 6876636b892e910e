/*
 * Lists the product variants of one Category, passed under "data", and loads them page by page
 * from the shop's classification endpoint through a PaginatedListAdapter. loadVariants handles the
 * first load, pull-to-refresh and retry; it turns the loading state on, and VariantLoadListener2
 * turns it off when a page finishes. While started, the fragment listens to CartManager so rows
 * redraw on cart changes. The first cart change also shows a one-time coach-mark dialog, and the
 * BaseActivity's notifications are held off until that dialog is dismissed.
 */
package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.parse.ProductsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.Locale;

public class VariantListFragment extends Fragment {
	/**
	 * A new adapter replaces this one on every loadVariants call; onStart and VariantCartListener
	 * always use whichever is current.
	 */
	VariantListAdapter2 adapter;
	/**
	 * VariantLoadListener2 writes its error messages here.
	 */
	TextView emptyText;

	private ListView listView;
	private SwipeRefreshLayout refreshLayout;

	private View loadingView;
	private Category category;

	private final SwipeRefreshLayout.OnRefreshListener refreshListener = new VariantRefreshListener(this);

	private final AdapterView.OnItemClickListener itemClickListener =
			new VariantClickListener(this);

	private final CartDataListener cartListener =
			new VariantCartListener(this);

	private final View.OnClickListener retryClickListener =
			new RetryClickListener4(this);

	public VariantListFragment() {
		super();
	}

	public static VariantListFragment newInstance(Category category) {
		VariantListFragment fragment = new VariantListFragment();

		Bundle args = new Bundle();
		args.putParcelable("data", category);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_variant, container, false);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swlContainer);
		listView = (ListView) view.findViewById(R.id.lstv_product_items);

		// The list shows this view, which holds the message and the retry button, whenever it has
		// no rows.
		View emptyView = view.findViewById(R.id.llytEmptyList);
		emptyText = (TextView) emptyView.findViewById(R.id.txtvEmptyList);

		Button retryBtn = (Button) view.findViewById(R.id.btnEmptyList);
		loadingView = view.findViewById(R.id.flyt_loadingView);

		refreshLayout.setColorSchemeResources(R.color.secondary, R.color.primary,
				R.color.secondary, R.color.primary);
		refreshLayout.setOnRefreshListener(refreshListener);

		listView.setOnItemClickListener(itemClickListener);
		listView.setEmptyView(emptyView);

		retryBtn.setOnClickListener(retryClickListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// category must be set before loadVariants, which puts category.itemId into the URL.
		category = getArguments().getParcelable("data");
		// This first load runs after onViewCreated, so listView and refreshLayout already exist.
		// onStart depends on adapter being set here.
		loadVariants();

		SharedPreferences preferences = PrefsHelper.getPrefs(getActivity());

		// A stored value below 1 means the coach mark hasn't been shown yet, so notifications stay
		// off until CoachDismissListener turns them back on.
		if (preferences.getInt("coach_variant_version", 0) < 1) {
			((BaseActivity) getActivity()).setSuppressNotifications(true);
		}
	}

	@Override
	public void onStart() {
		// Rows are redrawn on each start because the cart listener is off while the fragment is
		// stopped, so changes made in that time were missed.
		adapter.notifyDataSetChanged();

		// The listener is added in onStart and removed in onStop, so cart callbacks only reach a
		// started fragment.
		CartManager.addStateListener(cartListener);
		super.onStart();
	}

	@Override
	public void onStop() {
		CartManager.removeStateListener(cartListener);
		super.onStop();
	}

	final void loadVariants() {
		setLoading(true);

		ArrayList<Variant> variants = new ArrayList<>();
		// Each call starts from an empty list and a new adapter, so a refresh drops earlier pages
		// instead of appending to them.
		adapter = new VariantListAdapter2(getActivity(), variants, "Variants");

		PaginatedListAdapter dataAdapter = new PaginatedListAdapter(getActivity(), adapter);
		dataAdapter.setShowErrors(false);

		// Locale.US keeps the %d digits ASCII. With shop id 12 and item id 34, the path becomes
		// /shops/12/classifications/34/jproducts.json with the {page} and {limit} placeholders
		// left unfilled.
		dataAdapter.setUrl(AppHelper.getFullUrl(getActivity(), String.format(Locale.US,
				"/shops/%d/classifications/%d/jproducts.json?page={page}&limit={limit}",
				ShopStore.getShopId(getActivity()), category.itemId)));

		dataAdapter.setParser(new ProductsParser());
		dataAdapter.setListener(new VariantLoadListener2(this));

		listView.setAdapter(dataAdapter);
	}

	/**
	 * Both the swipe spinner and the loading overlay follow value. The null checks let this run
	 * when either view has not been found.
	 */
	void setLoading(boolean value) {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(value);
		}

		if (loadingView != null) {
			loadingView.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	}

	final void showCoachMark() {
		SharedPreferences preferences = PrefsHelper.getPrefs(getActivity());

		// This uses the same key as onActivityCreated. Storing 1 after showing the dialog stops
		// later cart changes from showing it again.
		if (preferences.getInt("coach_variant_version", 0) < 1) {
			Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The transparent window background lets only the coach layout's own content cover the
			// screen.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.setContentView(getActivity().getLayoutInflater()
					.inflate(R.layout.coach_variant, null, false));
			dialog.setCanceledOnTouchOutside(true);
			dialog.findViewById(R.id.coachRoot).setOnClickListener(
					new CoachDismissListener(this, dialog));
			dialog.show();
			// The window is stretched to fill the screen so the coach layout covers the whole
			// list.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			preferences.edit().putInt("coach_variant_version", 1).commit();
		}
	}
}
