/*
 * Lets the user cancel an order passed as the "data" parcelable in the arguments. Once the views
 * exist, onActivityCreated fetches the shop's cancel reasons, and onReasonsLoaded turns them into
 * radio buttons carrying their TaggedItem as tag, plus a final "Other" item with a null tag.
 * CancelReasonChangeListener writes the choice into selectedReason and reasonInput, while
 * CancelScreenClickListener calls submitCancel or closeScreen. onCancelResult handles the reply. A
 * successful cancel sets cancelled, which makes onStop hand the order's customer value to
 * StatusActivity as its pending token.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolix.jiffstore.model.Order;
import com.brirolix.jiffstore.model.TaggedItem;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.network.ResultCallback;
import com.brirolix.jiffstore.parse.CancelReasonsParser;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderCancelFragment extends BaseFragment {
    private List<TaggedItem> reasons = new ArrayList<>();
    private RadioGroup reasonGroup;
    private Order order;
    private View emptyView;
    /**
     * Package-visible, like selectedReason, so CancelReasonChangeListener can enable, focus and
     * reset it; submitCancel reads its text only for the null-tag "Other" reason.
     */
    EditText reasonInput;
    /**
     * Null until a radio button is checked; submitCancel then sends no reason key at all.
     */
    TaggedItem selectedReason;

    /**
     * Set only by a successful cancel in onCancelResult and read in onStop.
     */
    private boolean cancelled = false;
    /**
     * Set when popping the back stack throws after a successful cancel, so that onStart finishes
     * the close when the fragment starts again.
     */
    private boolean popOnStart = false;

    /**
     * Both listeners hold this fragment and reach into its package-visible fields and methods.
     */
    private RadioGroup.OnCheckedChangeListener reasonChangeListener
            = new CancelReasonChangeListener(this);

    private View.OnClickListener buttonClickListener
            = new CancelScreenClickListener(this);

    public static OrderCancelFragment newInstance(Bundle arg) {
        OrderCancelFragment fragment = new OrderCancelFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_cancel, container, false);

        reasonGroup = (RadioGroup) root.findViewById(R.id.radioGroup);
        reasonGroup.setOnCheckedChangeListener(reasonChangeListener);

        reasonInput = (EditText) root.findViewById(R.id.txtCustomReason);
        // Starts disabled because nothing is selected yet; CancelReasonChangeListener enables it
        // only for the "Other" entry.
        reasonInput.setEnabled(false);
        AppHelper.resetTextView(reasonInput);

        emptyView = root.findViewById(R.id.emptyView);
        // Stays visible until onReasonsLoaded hides it after a successful load.
        emptyView.setVisibility(View.VISIBLE);

        Button btnUpdate = (Button) root.findViewById(R.id.btnSubmit);
        btnUpdate.setOnClickListener(buttonClickListener);

        Button btnCancel = (Button) root.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(buttonClickListener);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.cancel_order);

        TextView labelView = (TextView) getView().findViewById(R.id.lblMessage);
        // Falls back to a built-in number when the preference is absent; the formatted string goes
        // through Html.fromHtml, so the resource may carry markup.
        String supportNumber = PrefsHelper.getPrefs(getActivity()).getString("support_number",
                "01234567890");
        labelView.setText(
                Html.fromHtml(getString(R.string.order_cancel_msg, supportNumber)));

        // submitCancel and onStop both read order.customer, so the arguments must carry this
        // parcelable.
        order = getArguments().getParcelable("data");

        // Runs here, after onCreateView, because the callback fills reasonGroup and hides
        // emptyView, which are set by then.
        loadCancelReasons();

        AppHelper.trackScreenView(getActivity(), "OrderCancelScreen");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Completes a close that onCancelResult could not do when popBackStack threw.
        if (popOnStart) closeScreen();
    }

    @Override
    public void onStop() {
        // Only after a successful cancel is the order's customer value stored as the host's
        // pending token; the cast expects a StatusActivity host.
        if (cancelled && order != null) {
            StatusActivity activity = (StatusActivity) getActivity();
            activity.setPendingToken(order.customer);
        }

        super.onStop();
    }

    private void loadCancelReasons() {
        ApiCall call = new ApiCall(getActivity());
        // Example: shop id 12 gives "/shops/12/order/cancelreasons.json". Locale.US keeps the
        // digits ASCII, and AppHelper.getFullUrl makes the path absolute.
        String path = String.format(Locale.US, "/shops/%d/order/cancelreasons.json",
                ShopStore.getShopId(getActivity()));
        call.setEndpoint(AppHelper.getFullUrl(getActivity(), path), "GET");
        call.setResponseParser(new CancelReasonsParser());
        call.setCallback(new ResultCallback() {
            @Override
            public void onResult(Bundle result) {
                onReasonsLoaded(result);
            }
        });

        call.execute();
    }

    final void onReasonsLoaded(Bundle result) {
        // The reply can arrive after the fragment was removed, when getActivity and resources are
        // no longer usable, so the result is dropped.
        if (!isAdded()) return;

        int status = result.getInt("_status");
        boolean failed = false;
        int errorMessage = 0;
        // -2 shows the no-connection alert and closes the screen once it is dismissed; 2 builds
        // the reason list; any other status returns with the empty view still showing.
        switch (status) {
            case -2:
                failed = true;
                errorMessage = R.string.error_no_connection;
                break;
            case 2:
                break;
            default:
                return;
        }

        if (failed) {
            DialogHelper.showAlertResource(getActivity(), 0, errorMessage, 0, R.string.ok, 0, 0,
                    new IntCallback() {
                        @Override
                        public void onButtonClick(int result) {
                            closeScreen();
                        }
                    });
        } else {
            List<Bundle> list = result.getParcelableArrayList("list");
            reasons.clear();
            // Ids are positions from 1, so three server reasons become 1, 2 and 3, and the
            // appended "Other" gets 4. The server's code becomes the tag, and submitCancel sends
            // the name of any tagged item.
            for (int s = 0; s < list.size(); s++) {
                Bundle b = list.get(s);
                reasons.add(new TaggedItem(s + 1,
                        b.getString("name"),
                        b.getString("code")));
            }

            // add other as last reason
            reasons.add(new TaggedItem(reasons.size() + 1,
                    "Other",
                    null));

            // The TaggedItem rides on its button as the view tag, which is how
            // CancelReasonChangeListener recovers it from the checked id.
            for (TaggedItem reason : reasons) {
                AppCompatRadioButton radioButton = new AppCompatRadioButton(getActivity(), null, R.attr.groupRadioButtonStyle);
                radioButton.setText(reason.name);
                radioButton.setTag(reason);
                AppHelper.resetTextView(radioButton);

                final RadioGroup.LayoutParams layoutParams =
                        new RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only a top margin is set, so card_vertical_padding also appears above the first
                // button.
                layoutParams.setMargins(0,
                        getResources().getDimensionPixelSize(R.dimen.card_vertical_padding),
                        0, 0);

                reasonGroup.addView(radioButton, layoutParams);
            }

            emptyView.setVisibility(View.GONE);
        }
    }

    final void closeScreen() {
        try {
            // popBackStack can throw once the fragment's state has been saved; the error is
            // printed and the screen stays open.
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void submitCancel() {
        // Shown before the request goes out; the callback dismisses it before handling the reply.
        final ProgressDialogFragment dialog = DialogHelper.showProgressResource(
                getActivity(), R.string.canceling_order, false, null);

        String level = getArguments().getString("level");

        String path;
        // Level "platform" uses the account endpoint, while any other level, null included, uses
        // the guest one. Example: customer value "ab12" with no level gives
        // "/guest_orders/ab12/cancel.json".
        if (level != null && level.equals("platform")) {
            path = String.format(Locale.US, "/account/orders/%s/cancel_order.json",
                    order.customer);
        } else {
            path = String.format(Locale.US, "/guest_orders/%s/cancel.json",
                    order.customer);
        }

        ApiCall call = new ApiCall(getActivity());
        call.setEndpoint(AppHelper.getFullUrl(getActivity(), path), "POST");
        call.setResponseParser(new JsonToBundleParser());
        call.setCallback(new ResultCallback() {
            @Override
            public void onResult(Bundle result) {
                if (dialog != null) dialog.dismissSafely();
                onCancelResult(result);
            }
        });

        Bundle arg = new Bundle();
        // A tagged reason sends its display name, and the "Other" item sends the trimmed typed
        // text, which may be empty.
        if (selectedReason != null) {
            arg.putString("reason",
                    selectedReason.tag != null ? selectedReason.name : reasonInput.getText().toString().trim());
        }

        call.execute(arg);
    }

    final void onCancelResult(Bundle result) {
        // Same guard as onReasonsLoaded; the progress dialog has already been dismissed by the
        // callback.
        if (!isAdded()) return;

        String errorMessage = "";
        boolean failed = false;
        // -2 and unknown statuses show fixed error strings, and 4 shows the server's "details"
        // text. Status 2 marks the order unpaid and sets cancelled for onStop.
        switch (result.getInt("_status")) {
            case -2:
                failed = true;
                errorMessage = getString(R.string.error_no_connection);
                break;
            case 2:
                failed = false;
                errorMessage = getString(R.string.order_cancel_success_msg);
                order.isPaid = false;
                cancelled = true;
                break;
            case 4:
                failed = true;
                errorMessage = result.getString("details");
                break;
            default:
                failed = true;
                errorMessage = getString(R.string.error_failed);
                break;
        }

        // Success confirms with a toast and leaves. Failure keeps the screen open behind an alert
        // whose only OK button does nothing further.
        if (!failed) {
            Toast.makeText(getActivity(), R.string.order_cancel_success_msg, Toast.LENGTH_SHORT).show();
            try {
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                // close the screen once it is started again
                popOnStart = true;
            }
        } else {
            DialogHelper.showAlert(getActivity(),
                    getString(R.string.order_cancel_fail_title), errorMessage, 0,
                    getString(R.string.ok),
                    null, null, new IntCallback() {
                @Override
                public void onButtonClick(int result) {
                }
            });
        }
    }
}
