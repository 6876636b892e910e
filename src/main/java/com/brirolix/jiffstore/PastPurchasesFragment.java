/*
 * Shows the shopper's past purchases, either as a short recents strip (argument from == 1) or as
 * the full list. loadVariants reads the local repository and sorts it with RecencyComparator. When
 * the last sync is over an hour old, it asks the server for fresh data on the listed sku ids.
 * handleSyncResult then rewrites the repository and the shared variants list that the adapter
 * displays. The helper listener objects hold this fragment and call back into loadVariants,
 * handleSyncResult and the adapter. The views must exist before loadVariants runs, which is why
 * loading starts in onActivityCreated and onStart.
 */
package com.brirolix.jiffstore;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.VariantsParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartDataListener;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PastPurchasesFragment extends ScrollListenerFragment {

	private View contentView;
	private View progressView;
	private ListView listView;
	private View footerView;
	private View emptyView;
	private TextView emptyText;
	private ImageView emptyImage;
	private Button emptyButton;
	private Button viewAllButton;
	/**
	 * True when the repository holds more than ten past purchases; in recents mode it shows the
	 * View all footer.
	 */
	private boolean hasMore;
	
	/**
	 * Base offset in pixels used by onStatusChanged when scrolling under the header.
	 */
	private int headerOffset;

	boolean isRecents;
	VariantListAdapter2 adapter;
	
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private final List<Variant> variants = new ArrayList<>();
	/**
	 * Position argument, sent with analytics taps in recents mode.
	 */
	int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			position = args.getInt("position", 0);
			// from == 1 selects recents mode; with no arguments the fragment stays in full-list
			// mode with position 0.
			isRecents = args.getInt("from") == 1;
			
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_past_purchases, container, false);
        contentView = view.findViewById(R.id.contentView);
        progressView = view.findViewById(R.id.progressView);
        listView = (ListView) view.findViewById(R.id.lstv_past_items);
        // The footer is inflated against the list so its layout params fit, but it is attached
        // only by addFooterView below.
        footerView = inflater.inflate(R.layout.list_footer_past_purchases, listView, false);
        viewAllButton = (Button) footerView.findViewById(R.id.btnViewAll);
        emptyView = view.findViewById(R.id.llytEmptyList);
        emptyImage = (ImageView) view.findViewById(R.id.imgvEmptyImage);
        emptyText = (TextView)view.findViewById(R.id.txtvEmptyList);
        emptyButton = (Button) view.findViewById(R.id.btnEmpty);
        emptyButton.setOnClickListener(emptyClickListener);
        // Recents mode pads the empty and progress views by the header height so the header does
        // not cover them, and it hides the empty image.
        if (isRecents) {
            int padding = getResources().getDimensionPixelSize(R.dimen.dummy_header_height);
            emptyView.setPadding(0, padding, 0, 0);
            progressView.setPadding(0, padding, 0, 0);
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyView.setPadding(0, 0, 0, 0);
            progressView.setPadding(0, 0, 0, 0);
            emptyImage.setVisibility(View.VISIBLE);
        }
        listView.setEmptyView(emptyView);
        listView.addFooterView(footerView);
        adapter = new VariantListAdapter2(this.getActivity(), variants, "Past Purchases");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        viewAllButton.setOnClickListener(viewAllClickListener);
        listView.setOnScrollListener(scrollListener);
		return view;
		
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Resources res = getResources();
		float density = res.getDisplayMetrics().density;
		// Half a density-independent pixel; for example, a density of 3 gives 1.5, which rounds to
		// 2.
		headerOffset = Math.round(0.5f * density);
		loadVariants();
	}
	
	@Override
    public void onStart() {
        // Runs on every start, so returning to the screen reloads; syncVariants cancels any
        // pending recent_sync request before sending a new one.
        loadVariants();
        // Registered only between onStart and onStop, so cart events while stopped are not seen.
        CartManager.addStateListener(syncListener);
        super.onStart();
    }

	@Override
	public void onStop() {
	    CartManager.removeStateListener(syncListener);
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		listView.setAdapter(null);
		super.onDestroy();	    
	}
	
	final void loadVariants() {
        // The progress view replaces the content until showVariants swaps them back.
        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        SharedPreferences prefs = PrefsHelper.getPrefs(getActivity());
        // Each mode keeps its own sync timestamp, so syncing one mode does not delay the other.
        String prefName = isRecents ? "recents_sync_time" : "all_recents_sync_time";
        // A missing timestamp reads as 0, which always counts as stale.
        long syncTime = prefs.getLong(prefName, 0);
        // Re-sync with the server at most once an hour
        if (new Date().getTime() - syncTime > 3600000L) {
            // On a stale sync time, all past purchases go to the server check, and the list is
            // shown only once syncVariants or handleSyncResult calls showVariants.
            syncVariants(fetchVariants(true));
            return;
        } else {
            variants.clear();
            // On a fresh sync time, the locally stored available recents are shown without a
            // network call.
            variants.addAll(fetchVariants(false));
            showVariants();
        }
    }
    
    private List<Variant> fetchVariants(boolean fromRemote) {
        LineItemRepository client = AppHelper.getSharedClient(getActivity());
        Date now = new Date();
        // Remote mode reads all past purchases; local mode reads the stored available recents.
        // Either list is then sorted by recency score.
        List<Variant> purchases = fromRemote ? client.getPastPurchases(null, false) : client.getAvailableRecents(null);
        Collections.sort(purchases, new RecencyComparator(this, now));
        // hasMore counts all past purchases, not the list being returned, so the footer reflects
        // the full history.
        hasMore = client.getPastPurchases(null, false).size() > 10;
        // Recents mode keeps at most ten rows, so 14 purchases give the first 10 by score; subList
        // returns a view of the sorted list.
        return isRecents ? purchases.subList(0, Math.min(purchases.size(), 10)) : purchases;
    }
    
    private void syncVariants(final List<Variant> purchases) {
        StringBuilder query = new StringBuilder();
        int count = 0;
        for (Variant purchase : purchases) {
            // Only purchases with a code become sku_ids[] parameters; codes A and B give
            // "sku_ids[]=A&sku_ids[]=B&" with a trailing ampersand.
            if (purchase.code != null) {
                query.append("sku_ids[]=").append(purchase.code).append("&");
                count += 1;
            }
        }
        // With nothing to query, the local list is shown as it is and no sync time is stored.
        if (count == 0) {
            variants.clear();
            variants.addAll(purchases);
            showVariants();
            return;
        }
        // Pending requests tagged recent_sync are cancelled before this one is sent under the same
        // tag.
        ApiCall.cancelAll(getActivity(), "recent_sync");
        ApiCall api = new ApiCall(getActivity());
        // Locale.US keeps the shop id's digits in ASCII in the path.
        String url = String.format(Locale.US, "/shops/%d/jvariants.json?%s", ShopStore.getShopId(getActivity()), query.toString());
        api.setEndpoint(AppHelper.getFullUrl(getActivity(), url), "GET");
        api.setResponseParser(new VariantsParser());
        // The callback carries the same purchases list so the response can be matched against it.
        api.setCallback(new SyncResponseCallback(this, purchases));
        api.setTag("recent_sync");
        api.execute();
    }
    
    final void handleSyncResult(Bundle response, List<Variant> purchases) {
        int status = response.getInt("_status");
        boolean error = false;
        int statusMessage = 0;
        // Only status 2 counts as success; -2 shows the no-connection text and any other status
        // the generic failure text.
        switch (status) {
        case 2:
            break;
        case -2:
            statusMessage = R.string.error_no_connection;
            error = true;
            break;
        default:
            statusMessage = R.string.error_failed;
            error = true;
            break;
        }
        if (error) {
            // On error the list is emptied to show the retry button, and no sync time is saved, so
            // the next loadVariants tries the server again.
            emptyText.setText(statusMessage);
            emptyButton.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            variants.clear();
            showVariants();
            return;
        }
        emptyImage.setVisibility(View.VISIBLE);
        SharedPreferences prefs = PrefsHelper.getPrefs(getActivity());
        // The sync time is stored only after success, and commit writes it synchronously.
        prefs.edit().putLong(isRecents ? "recents_sync_time" : "all_recents_sync_time", new Date().getTime()).commit();
        List<Variant> updates = new ArrayList<>();
        List<Bundle> list = response.getParcelableArrayList("list");
        for (Bundle obj : list) {
            // Each returned Bundle becomes a Variant with item id 0; the local fields are copied
            // in below.
            Variant variant = new Variant(0, 
                    obj.getInt("id"), 
                    obj.getInt("jproduct_id"), 
                    obj.getString("title"), 
                    obj.getString("quantity_unit_name"), 
                    obj.getString("quantity"), 
                    obj.getString("image_url_thumb"), 
                    obj.getString("image_url"), 
                    obj.getString("image_url_full"), 
                    obj.getFloat("mrp"), 
                    obj.getString("sku_id"), 
                    obj.getBoolean("show_mrp"));
            updates.add(variant);
        }
        LineItemRepository client = AppHelper.getSharedClient(getActivity());
        // Available recents are rebuilt from scratch, so purchases the server did not return drop
        // out of both the shown list and the repository's recents.
        client.clearAvailableRecents();
        variants.clear();
        for (Variant purchase : purchases) {
            // Matching uses Variant's equals. The server copy keeps its fresh catalogue fields but
            // takes the local item id, name, weight and update time, and the sorted purchase order
            // is kept.
            if (updates.contains(purchase)) {
                Variant variant = updates.get(updates.indexOf(purchase));
                variant.itemId = purchase.itemId;
                variant.name = purchase.name;
                variant.weight = purchase.weight;
                variant.updatedAt = purchase.updatedAt;
                client.updatePastPurchase(variant);
                variants.add(variant);
                client.addAvailableRecent(variant);
            }
        }
        emptyText.setText(R.string.no_past_purchase);
        emptyButton.setVisibility(View.GONE);
        showVariants();
    }

    private void showVariants() {
        contentView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // View all appears only in recents mode when more than ten past purchases exist.
        if (isRecents && hasMore) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        if (isRecents && !variants.isEmpty()) {
            // The Variant(-1) header placeholder goes in only for a non-empty list, so an empty
            // list still leaves the adapter empty for the list's empty view.
            variants.add(0, new Variant(-1));
        }
        adapter.notifyDataSetChanged();
    }
	
	/**
	 * Each listener is built with this fragment and calls back into its package-private members.
	 */
	private final View.OnClickListener viewAllClickListener = new ViewAllClickListener(this);
	
	private View.OnClickListener emptyClickListener = new EmptyClickListener(this);
	
	private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener2(this);
	
	private final AbsListView.OnScrollListener scrollListener = new PastPurchasesScrollListener(this);

	private final CartDataListener syncListener = new SyncStatusListener(this);
	
	@Override
    public void onStatusChanged(int offset) {
        // Puts row 1, the first item after the header row, at headerOffset plus offset from the
        // top; with offset 0 this happens only while row 0 is still visible.
        if (listView != null && (offset != 0 || listView.getFirstVisiblePosition() < 1)) {
            listView.setSelectionFromTop(1, headerOffset + offset);
        }
    }
	
}
