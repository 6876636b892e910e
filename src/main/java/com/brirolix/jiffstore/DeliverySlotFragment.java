/*
 * Shows a dialog for choosing a delivery slot from Today and Tomorrow tabs. Once the activity
 * exists it requests the shop's slots, and SlotLoadCallback passes the answer to handleResponse,
 * which fills todaySlots and tomorrowSlots or shows an error alert whose button dismisses the
 * dialog. The tab listeners copy one day's list into visibleSlots, which the adapter displays, and
 * a tapped slot goes through selectSlot to the listener before the dialog closes. The helper
 * listener classes use the package-visible fields directly, so onCreateView must set them up
 * before any callback runs.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.DeliveryTimesParser;
import com.brirolix.jiffstore.model.DeliverySlot;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeliverySlotFragment extends android.support.v4.app.DialogFragment {

    private SlotSelectListener listener;
    List<DeliverySlot> todaySlots = new ArrayList<DeliverySlot>();
    List<DeliverySlot> tomorrowSlots = new ArrayList<DeliverySlot>();
    /**
     * visibleSlots is the adapter's backing list, so it is cleared and refilled in place, never
     * replaced; the two day lists hold the parsed slots.
     */
    List<DeliverySlot> visibleSlots = new ArrayList<DeliverySlot>();
    DeliverySlotAdapter adapter;
    ListView listView;
    RadioGroup tabGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so the dialog has no title bar.
        setStyle(1, R.style.Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view
                = inflater.inflate(R.layout.fragment_delivery_slot, container, false);

        adapter = new DeliverySlotAdapter(getActivity(), visibleSlots);
        listView = (ListView) view.findViewById(R.id.lvList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setEmptyView(view.findViewById(R.id.emptyView));
        tabGroup = (RadioGroup) view.findViewById(R.id.tabGroup);
        tabGroup.setOnCheckedChangeListener(tabCheckedListener);
        // Tapping a ToggleButton flips its own state, so every tab gets tabClickListener, which
        // turns the tapped one on and the rest off.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabGroup.getChildAt(i).setOnClickListener(tabClickListener);
        }

        // Select the first
        tabGroup.check(tabGroup.getChildAt(0).getId());

        // Sizes the window to the display width and full height; any failure is only logged and
        // the dialog keeps its default size.
        try {
            getDialog().getWindow().setLayout(
                    getDialog().getWindow().getWindowManager()
                            .getDefaultDisplay().getWidth(),
                    WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Slots are requested only once the activity exists, since the request, the URL and the
        // shop id all take getActivity().
        super.onActivityCreated(savedInstanceState);

        // Now load the slots
        loadSlots();
    }

    public void setListener(SlotSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Send a backend request to get the slots
     */
    private void loadSlots() {
        ApiCall api = new ApiCall(getActivity());
        // Formatting with Locale.US keeps the shop id in ASCII digits; for example, shop 12 gives
        // /shops/12/cart/delivery_slots.json.
        api.setEndpoint(
                AppHelper.getFullUrl(getActivity(),
                        String.format(Locale.US, "/shops/%d/cart/delivery_slots.json",
                                ShopStore.getShopId(getActivity()))), "GET");
        api.setResponseParser(new DeliveryTimesParser());
        // SlotLoadCallback forwards the result to handleResponse and logs anything it throws.
        api.setCallback(new SlotLoadCallback(this));
        api.execute();
    }

    /**
     * Handle the result from loading slots
     * @param result the results bundle
     */
    void handleResponse(Bundle result) {
        // showingError starts true, so every status but 2 ends in an alert.
        boolean showingError = true;
        String errorMsg = null;
        int status = result.getInt("_status");
        switch (status) {
            case 2:
                parseSlots(result);
                showingError = false;
                break;
            case -2:
                errorMsg = getString(R.string.error_no_connection);
                break;
            case 4:
                // The "errors" entries are shown one per line; without them the generic failure.
                errorMsg = AppHelper.joinErrors(getActivity(), result);
                break;
            default:
                errorMsg = getString(R.string.error_failed);
                break;
        }

        if (showingError) {
            // The alert offers only OK, and SlotRetryCallback dismisses this dialog on any button,
            // so a failed load closes the picker.
            DialogHelper.showAlert(getActivity(),
                    null, errorMsg, 0,
                    getString(R.string.ok), null, null,
                    new SlotRetryCallback(this));
        }
    }

    /**
     * Parse today and tomorrow slots from the response
     * @param response the results bundle
     */
    private void parseSlots(Bundle response) {
        // Today slots
        for (Bundle timeBundle : response.<Bundle>getParcelableArrayList("today")) {
            // Each slot gets id 0 and the localized day name as its last argument.
            todaySlots.add(
                    new DeliverySlot(0, timeBundle.getString("display_string"),
                            timeBundle.getString("delivery_time"), getString(R.string.today)));
        }

        // Tomorrow slots
        for (Bundle timeBundle : response.<Bundle>getParcelableArrayList("tomorrow")) {
            tomorrowSlots.add(
                    new DeliverySlot(0, timeBundle.getString("display_string"),
                            timeBundle.getString("delivery_time"), getString(R.string.tomorrow)));
        }

        // Select and hide the other day if either of the days has no slots
        if (todaySlots.isEmpty()) {
            tabGroup.findViewById(R.id.btnToday).setVisibility(View.GONE);
            tabGroup.check(R.id.btnTomorrow);
        }

        // If both days are empty, both tabs are hidden and Today ends up checked, so the empty
        // view shows.
        if (tomorrowSlots.isEmpty()) {
            tabGroup.findViewById(R.id.btnTomorrow).setVisibility(View.GONE);
            tabGroup.check(R.id.btnToday);
        }

        updateVisibleSlots();
    }

    /**
     * Select a slot and pass it to the listener
     * @param slot the delivery slot
     * @param dismiss whether to dismiss the dialog
     */
    void selectSlot(DeliverySlot slot, boolean dismiss) {
        // A null slot is ignored, with no listener call and no dismissal; a real slot reaches the
        // listener, if one is set, and then the dialog closes.
        if (slot != null) {
            // Pass it up
            if (listener != null) {
                listener.onSelected(slot);
            }

            // Dismiss the dialog
            dismiss();
        }
    }

    /**
     * Shows today's slots when there are any and otherwise tomorrow's, then notifies the adapter,
     * since it reads visibleSlots directly.
     */
    private void updateVisibleSlots() {
        visibleSlots.clear();
        if (!todaySlots.isEmpty()) {
            visibleSlots.addAll(todaySlots);
        } else {
            visibleSlots.addAll(tomorrowSlots);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggle the Today/Tomorrow tab buttons
     */
    private RadioGroup.OnCheckedChangeListener tabCheckedListener
            = new SlotTabCheckedListener(this);

    /**
     * Toggle the Today/Tomorrow tab buttons
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                // Every child of the tab group must be a ToggleButton for this cast.
                ToggleButton button = (ToggleButton) tabGroup.getChildAt(i);
                button.setChecked(v == button);
            }
            // check() runs SlotTabCheckedListener when the checked id changes, which swaps the
            // visible list.
            tabGroup.check(v.getId());
        }
    };

    /**
     * Listens for selection on any one of the times
     */
    private AdapterView.OnItemClickListener itemClickListener = new SlotItemClickListener(this);
}
