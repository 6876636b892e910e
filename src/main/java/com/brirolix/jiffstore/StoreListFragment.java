/*
 * Lists stores for a chosen point or area and makes the picked store the current shop. The
 * arguments give a type, data and title: for "location" the data is a Location, otherwise it is a
 * place id. fetchStores loads stores into the shared list. For a location search, a distance
 * matrix response then sets each open store's distance, sorts the list and filters it; successful
 * loads end by appending an "add store" placeholder row. Picking a store reloads the shop through
 * ShopStore, and onSelectResult either restores the old shop or saves the selection in
 * preferences.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolix.jiffstore.model.Dimension;
import com.brirolix.jiffstore.model.Store;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.AddressComponentsParser;
import com.brirolix.jiffstore.parse.DistanceMatrixParser;
import com.brirolix.jiffstore.parse.StoresParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StoreListFragment extends Fragment {
    private TextView titleView;
    private Button changeButton;
    private ListView listView;

    private StoreListAdapter adapter;
    /**
     * The same list object the adapter was built on, so it is changed in place and never
     * reassigned.
     */
    private List<Store> stores;
    /**
     * True between onAttach and onDetach; network callbacks check it and do nothing once the
     * fragment is detached.
     */
    private boolean attached;
    /**
     * Header name. It starts as the title argument and is replaced by the reverse-geocoded
     * locality in location searches.
     */
    private String title;

    /**
     * Both listeners are built in the constructor, so every view created later is wired to the
     * same instances.
     */
    private View.OnClickListener changeClickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * The arguments must hold type, because it is compared with equals; data and title are read as
     * well.
     */
    public static StoreListFragment newInstance(Bundle extras) {
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public StoreListFragment() {
        changeClickListener = new ChangeLocationClickListener(this);
        itemClickListener = new StoreItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.trackScreenView(getActivity(), "StoreScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_list, container, false);
        titleView = (TextView) rootView.findViewById(R.id.lblTitle);
        changeButton = (Button) rootView.findViewById(R.id.btnChange);
        changeButton.setOnClickListener(changeClickListener);
        listView = (ListView) rootView.findViewById(R.id.lvList);
        listView.setEmptyView(rootView.findViewById(R.id.loadingView));
        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String displayValue = getArguments().getString("title");

        if (displayValue != null) {
            title = displayValue;
        }

        if (getArguments().getString("type").equals("location")) {
            titleView.setText(Html.fromHtml("Almost there, select a store from<br/><b>" + title + "</b>"));
        } else {
            titleView.setText(Html.fromHtml("Almost there, select a store from<br/><b>" + title + "</b>"));
        }

        // The adapter outlives the view, for example when coming back from the back stack, so the
        // existing rows are reattached and no new request is made.
        if (adapter == null) {
            stores = new ArrayList<Store>();
            adapter = new StoreListAdapter(getActivity(), stores);
            listView.setAdapter(adapter);
            fetchStores();
        } else {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is non-null here because onActivityCreated runs before onResume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void onStoreSelected(Store store) {
        // Choosing the current shop again just closes the screen without reloading.
        int currentStoreId = ShopStore.getShopId(getActivity());

        if (currentStoreId != store.itemId) {
            // The old shop is captured before clear() so it can be put back if loading the new one
            // fails.
            Bundle existingStore = ShopStore.getShop(getActivity());
            ShopStore.clear(getActivity());
            // The shop URL comes from the store's hours field and the id from itemId.
            ShopStore.setShopUrl(getActivity(), store.hours);
            ShopStore.setShopId(getActivity(), store.itemId);
            reloadWithBundle(existingStore);
        } else {
            getActivity().finish();
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void reloadWithBundle(Bundle oldStore) {
        // The dialog's SetupCallback and the ShopReloadListener both receive oldStore, and the
        // listener also holds the dialog.
        ProgressDialogFragment dialog = DialogHelper.showProgressResource(getActivity(), R.string.loading, true, new SetupCallback(this, oldStore));
        ShopStore.loadShop(getActivity(), new ShopReloadListener(this, dialog, oldStore));
    }

    // On failure the previously selected shop is restored
    final void onSelectResult(int statusCode, Bundle oldStore) {
        if (!attached) {
            return;
        }

        // A status other than 2 also closes the screen without setting RESULT_OK.
        if (statusCode != 2) {
            ShopStore.putShop(getActivity(), oldStore);
            getActivity().finish();
        } else if (!ShopStore.isShopLoaded(getActivity())) {
            DialogHelper.showAlertResource(getActivity(), 0, R.string.shop_load_error, 0, R.string.ok, 0, 0, new FinishOnDismissListener2(this));
            ShopStore.putShop(getActivity(), oldStore);
        } else {
            SharedPreferences prefs = PrefsHelper.getPrefs(getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            String type = getArguments().getString("type");
            // The type argument is saved as the mode. Location mode also saves lat and lng as
            // floats; other modes save the area id and name.
            editor.putString("shop_select_mode", type);

            if (type != null && type.equals("location")) {
                Location location = getArguments().getParcelable("data");
                editor.putFloat("shop_select_lat", (float) location.getLatitude());
                editor.putFloat("shop_select_lng", (float) location.getLongitude());
            } else {
                String placeId = getArguments().getString("data");
                String placeName = getArguments().getString("title");
                editor.putString("shop_select_area_id", placeId);
                editor.putString("shop_select_area", placeName);
            }

            editor.remove("all_recents_sync_time");
            // commit() writes synchronously, so the selection is stored before the activity
            // finishes with RESULT_OK.
            editor.commit();
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    final void fetchStores() {
        if (!attached) {
            return;
        }

        String endPoint;

        // A location search also starts a reverse geocode of the same point to fill the header
        // title.
        if (getArguments().getString("type").equals("location")) {
            Location location = getArguments().getParcelable("data");
            geocodeLocation(location);
            // Locale.US keeps a dot as the decimal separator; %f prints six places, so latitude
            // 12.5 becomes 12.500000.
            endPoint = String.format(Locale.US,
                    "/stores.json?lat=%f&lng=%f&filter=true&shipping_details=true",
                    location.getLatitude(), location.getLongitude());
        } else {
            String placeId = getArguments().getString("data");
            // Area searches send the place id from data as location_id.
            endPoint = String.format(Locale.US, "/stores.json?location_id=%s&shipping_details=true", placeId);
        }

        final String fullUrl = AppHelper.getFullUrl(getActivity(), endPoint);
        ApiCall getStoreCall = new ApiCall(getActivity());
        getStoreCall.setEndpoint(fullUrl, "GET");
        getStoreCall.setResponseParser(new StoresParser());
        getStoreCall.setCallback(new OnRestoreListener(this));
        getStoreCall.execute();
    }

    final void onStoresLoaded(Bundle data) {
        if (!attached) {
            return;
        }

        boolean isError = false;
        int resourceId = 0;

        // Status 2 is success. -2 picks the no-connection message and anything else the generic
        // failure message, each shown in an alert with Retry and Cancel.
        switch (data.getInt("_status")) {
            case 2:
                break;
            case -2:
                isError = true;
                resourceId = R.string.error_no_connection;
                break;
            default:
                isError = true;
                resourceId = R.string.error_failed;
        }

        if (isError) {
            try {
                DialogHelper.showAlertResource(getActivity(), 0, resourceId, 0, R.string.retry, R.string.cancel, 0, new DialogButtonListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            List<Bundle> values = data.getParcelableArrayList("list");

            // Each parsed item is appended to stores; the sixth constructor argument joins the
            // item's url and logo strings.
            for (Bundle item : values) {
                Store store = new Store(
                    item.getInt("id"),
                    item.getString("name"),
                    item.getString("address"),
                    item.getString("zip_code"),
                    item.getString("url"),
                    item.getString("url") + item.getString("logo"),
                    item.getFloat("distance"),
                    item.getBoolean("is_location_enabled"),
                    item.getDouble("lat"),
                    item.getDouble("lng"),
                    item.getFloat("delivery_distance")
                 );

                // Each item's nested list becomes the store's dimensions, tagged with its itemId.
                // When there is no nested list, dimensions is an empty list rather than null.
                List<Bundle> extras = item.getParcelableArrayList("list");

                store.dimensions = new ArrayList<>();

                if (extras != null) {
                    for (Bundle extra : extras) {
                        store.dimensions.add(new Dimension(
                            extra.getInt("id"),
                            store.itemId,
                            extra.getString("name"),
                            extra.getFloat("min_order_subtotal"),
                            extra.getFloat("price")
                        ));
                    }
                }

                stores.add(store);
            }

            // With no stores, a toast is shown and the screen steps back: the back stack is popped
            // if it has entries, otherwise the content is replaced with AppSession. Processing
            // then continues below.
            if (stores.isEmpty()) {
                try {
                    Toast.makeText(getActivity(), R.string.empty_auto_stores, Toast.LENGTH_SHORT).show();

                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getFragmentManager().beginTransaction().replace(android.R.id.content, new AppSession()).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Location searches go on to measure distances; area searches just get the placeholder
            // row.
            if (getArguments().getString("type").equals("location")) {
                fetchDistances();
            } else {
                addPlaceholderStore();
            }
        }
    }

    private void fetchDistances() {
        // The origins are the open stores' location strings, in stores order, joined with | and
        // URL-encoded. The destination is the user's point, and onDistancesLoaded relies on that
        // order.
        Location location = (Location) getArguments().getParcelable("data");

        List<String> coordinates = new ArrayList<String>();

        for (Store store : openStores()) {
            coordinates.add(store.location.toString());
        }

        String startPoints = AppHelper.urlEncode(TextUtils.join("|", coordinates));
        String fullUrl = String.format(Locale.US, mapsUrl() + "/maps/api/distancematrix/json?origins=%s&destinations=%f,%f", startPoints, (float) location.getLatitude(), (float) location.getLongitude());
        ApiCall distanceCall = new ApiCall(getActivity());
        distanceCall.setEndpoint(fullUrl, "GET");
        distanceCall.setResponseParser(new DistanceMatrixParser());
        distanceCall.setCallback(new OnSaveListener(this));
        distanceCall.execute();
    }

    /**
     * Builds a fresh list of open stores in stores order, so two calls agree as long as stores is
     * unchanged.
     */
    private List<Store> openStores() {
        List<Store> open = new ArrayList<Store>();
        for (Store store : stores) {
            if (store.isOpen) {
                open.add(store);
            }
        }
        return open;
    }

    final void onDistancesLoaded(Bundle data) {
        if (!attached) {
            return;
        }

        // A failed request leaves distances as they were and only adds the placeholder.
        if (data.getInt("_status") != 2) {
            addPlaceholderStore();
        } else {
            List<Bundle> sources = data.getParcelableArrayList("list");

            if (!sources.isEmpty()) {
                // Row i answers origin i, the i-th open store that fetchDistances sent
                List<Store> openStores = openStores();

                for (int i = 0; i < sources.size(); i++) {
                    List<Bundle> extras = sources.get(i).getParcelableArrayList("list");

                    // A row without elements stops processing. The distances set so far stay,
                    // nothing is sorted or filtered, and only the placeholder is added.
                    if (extras == null || extras.isEmpty()) {
                        addPlaceholderStore();
                        return;
                    }

                    // Distance is reported in meters
                    Bundle elements = extras.get(0);
                    Store store = openStores.get(i);
                    // For example, 2500 meters becomes 2.5.
                    store.distance = elements.getInt("value") / 1000.0f;
                }

                Collections.sort(stores, new StoreComparator(this));
                List<Store> filtered = new ArrayList<Store>();

                for (Store store : stores) {
                    // Open stores whose distance is not above searchRadius are kept, and closed
                    // stores are dropped. With radius 3.0, a store at 3.0 stays and one at 3.1
                    // goes.
                    if (store.isOpen && !(store.distance > store.searchRadius)) {
                        filtered.add(store);
                    }
                }

                // The list is refilled in place because the adapter holds this same object.
                stores.clear();
                stores.addAll(filtered);
                addPlaceholderStore();
            } else {
                addPlaceholderStore();
            }
        }
    }

    /**
     * Appends the id-0 row, which the adapter draws as the add-store entry, then refreshes the
     * list.
     */
    private void addPlaceholderStore() {
        onEmptyPlaceholder();
        Store store = new Store(0, "", "", "", "", "", 0, false, 0, 0, 0);
        stores.add(store);
        adapter.notifyDataSetChanged();
    }

    private void onEmptyPlaceholder() {
    }

    final void showNextStep() {
        // The suggestion screen replaces this one and is added to the back stack, so Back returns
        // here.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new StoreSuggestFragment()).addToBackStack((String) null).commit();
    }

    /**
     * The maps host, which the setting jiffstore.maps_url may point elsewhere.
     */
    private static String mapsUrl() {
        return System.getProperty("jiffstore.maps_url", "http://maps.googleapis.com");
    }

    private void geocodeLocation(Location location) {
        String fullUrl = String.format(Locale.US, mapsUrl() + "/maps/api/geocode/json?latlng=%f,%f", location.getLatitude(), location.getLongitude());
        ApiCall geocodeCall = new ApiCall(getActivity());
        geocodeCall.setEndpoint(fullUrl, "GET");
        geocodeCall.setResponseParser(new AddressComponentsParser());
        geocodeCall.setCallback(new SelectResultListener(this));
        geocodeCall.execute();
    }

    final void showLocationTitle(Bundle data) {
        // Uses isAdded() rather than the attached flag.
        if (!isAdded()) {
            return;
        }

        // Failed lookups only show a toast and keep the earlier title.
        switch (data.getInt("_status")) {
            case -2:
                Toast.makeText(getActivity(), getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                String major = data.getString("neighborhood");
                String minor = data.getString("sublocality_level_2");
                String majorFallback = data.getString("sublocality_level_1");
                // The title is sublocality_level_1 (or empty), then a space and
                // sublocality_level_2, falling back to neighborhood. With A and B it reads "A B";
                // with only B present it reads " B".
                title = (majorFallback == null) ? "" : majorFallback;

                if (minor != null) {
                    title += " " + minor;
                } else if (major != null) {
                    title += " " + major;
                }

                titleView.setText(Html.fromHtml("Almost there, select a store from<br/><b>" + title + "</b>"));
                break;
            default:
                Toast.makeText(getActivity(), getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
