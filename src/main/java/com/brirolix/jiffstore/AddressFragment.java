/*
 * Collects and validates a shipping name, address, phone and email, plus a delivery slot and a
 * delivery mode, during checkout. onCreateView binds the views. onActivityCreated then refills
 * them from saved preferences and, for a signed-in user, from the stored profile, and builds one
 * radio row per delivery mode. The time and submit buttons share one click listener, and the slot
 * picker reports back through showSlot. collectAddress validates everything and returns the order
 * Bundle or null, saving the values under the ship_ keys that the next visit reads back.
 */
package com.brirolix.jiffstore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.DeliverySlot;
import com.brirolix.jiffstore.model.ItemDetails;
import com.brirolix.jiffstore.model.ProfileAddress;
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.util.ShopStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddressFragment extends IndexedFragment {
    private EditText nameField;
    private AutoCompleteTextView addressField;
    private EditText emailField;
    EditText phoneField;
    ScrollView scrollView;
    private TextView timeLabel;
    private Button timeButton;
    private Button submitButton;
    List<RadioButton> optionButtons;
    /**
     * Holds one row per delivery mode; populateDeliveryOptions adds the rows, and collectAddress
     * scrolls here when no mode is chosen.
     */
    private ViewGroup optionsContainer = null;
    /**
     * Chosen delivery slot. It is an instance field, so it outlives a recreated view and
     * restoreFields shows it again; collectAddress stops with an alert while it is null.
     */
    private DeliverySlot selectedSlot;
    /**
     * Mode whose radio is checked; populateDeliveryOptions presets it to the first available mode,
     * and its title becomes delivery_mode_code.
     */
    ItemDetails selectedOption;
    /**
     * The hosting activity, cast in onAttach.
     */
    LoaderCallbacks stepListener;
    /**
     * One listener instance serves both the time button and the submit button.
     */
    private final View.OnClickListener clickListener = new ActionClickListener(this);

    /**
     * Passes data through setArguments so the framework keeps it when it recreates the fragment.
     */
    public static AddressFragment newInstance(Bundle data) {
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        nameField = (EditText) view.findViewById(R.id.txtName);
        addressField = (AutoCompleteTextView) view.findViewById(R.id.txtAddress);
        phoneField = (EditText) view.findViewById(R.id.txtPhone);
        emailField = (EditText) view.findViewById(R.id.txtEmail);
        timeLabel = (TextView) view.findViewById(R.id.lblTime);
        timeButton = (Button) view.findViewById(R.id.btnTime);
        optionsContainer = (ViewGroup) view.findViewById(R.id.deliveryOptions);

        AppHelper.resetTextView(nameField);
        AppHelper.resetTextView(addressField);
        AppHelper.resetTextView(phoneField);
        AppHelper.resetTextView(emailField);

        timeButton.setOnClickListener(clickListener);

        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement LoaderCallbacks; otherwise attaching fails at once with
        // a ClassCastException naming the activity, instead of failing later at first use.
        try {
            stepListener = (LoaderCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStepDoneListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because it needs both the activity, for preferences and the profile store, and
        // the views bound in onCreateView.
        restoreFields();
        AppHelper.trackScreenView(getActivity(), "EditAddressScreen");
        // Reports checkout step 2 to analytics.
        AnalyticsTracker.trackCheckout(getActivity(), 2, null);
    }

    /**
     * Refills the form each time the view is created: first the saved ship_ values, then profile
     * data, then the chosen slot, then the delivery mode rows.
     */
    private void restoreFields() {
        SharedPreferences prefs = PrefsHelper.getPrefs(getActivity());
        nameField.setText(prefs.getString("ship_name", null));
        addressField.setText(prefs.getString("ship_address", null));
        addressField.setOnEditorActionListener(new FocusPasswordEditorListener(this));
        // Suggestions and their focus listener are cleared here and only added back by
        // fillFromProfile, so a signed-out user gets a plain text field.
        addressField.setAdapter(null);
        addressField.setOnFocusChangeListener(null);

        phoneField.setText(prefs.getString("ship_phone", null));
        emailField.setText(prefs.getString("ship_email", null));

        // Without a token the saved values are all there is. With a token but no loaded profile,
        // the load runs asynchronously and its listener fills the form later.
        if (ProfileStore.hasToken(getActivity())) {
            if (!ProfileStore.isProfileLoaded(getActivity())) {
                ProfileStore.loadProfile(getActivity(), new HomeResultListener(this));
            } else {
                fillFromProfile();
            }
        }
        if (selectedSlot != null) {
            showSlot(selectedSlot);
        }
        populateDeliveryOptions();
    }

    /**
     * Copies name, phone and email in the first block only when the name field is empty, so typed
     * or saved values stay. Any non-empty profile value then sets its field and hides it, so the
     * user can't edit it. The profile's saved addresses are offered as suggestions.
     */
    final void fillFromProfile() {
        Bundle data = ProfileStore.getProfileWithAddresses(getActivity());
        if (nameField.getText().toString().length() == 0) {
            nameField.setText(data.getString("name"));
            phoneField.setText(data.getString("phone"));
            emailField.setText(data.getString("email"));
        }
        ArrayList<ProfileAddress> addresses = data
                .getParcelableArrayList("address");
        // The set drops addresses whose toString text is equal, so two entries printing the same
        // text appear once; dropdown order follows the set, not the profile list.
        Set<String> addressStrings = new HashSet<String>();
        for (ProfileAddress address : addresses) {
            addressStrings.add(address.toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.list_item_multi, R.id.lblTitle,
                new ArrayList<String>(addressStrings));
        addressField.setAdapter(adapter);
        addressField.setOnFocusChangeListener(new AutoCompleteFocusListener(this));

        if (!TextUtils.isEmpty(data.getString("name"))) {
            nameField.setText(data.getString("name"));
            nameField.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getString("email"))) {
            emailField.setText(data.getString("email"));
            emailField.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getString("phone"))) {
            phoneField.setText(data.getString("phone"));
            phoneField.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception while creating or showing the picker is printed and swallowed, leaving the
     * current slot unchanged.
     */
    final void showSlotPicker() {
        try {
            DeliverySlotFragment fragment = new DeliverySlotFragment();
            fragment.setListener(new DeliverySlotCallback(this));
            fragment.show(getFragmentManager(), "slot");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the slot the picker returns and from restoreFields. It stores the slot and shows
     * day label, comma, slot name: dayLabel Mon and name Evening give "Mon, Evening". The button
     * then reads change.
     */
    @TargetApi(14)
    void showSlot(DeliverySlot slot) {
        selectedSlot = slot;
        // setAllCaps exists only from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= 14) {
            timeLabel.setAllCaps(false);
        }
        timeLabel.setText(slot.dayLabel + ", " + slot.name);
        timeButton.setText(R.string.change);
    }

    /**
     * Builds one row per delivery mode from ShopStore. Each row has a radio button taking the
     * spare width and, when the mode has tags, a link button showing its benefits.
     */
    private void populateDeliveryOptions() {
        optionButtons = new ArrayList<RadioButton>();
        // Lets only the first available mode start checked; unavailable modes are shown but
        // disabled. If no mode is available, nothing is checked and selectedOption isn't set here.
        boolean foundChecked = false;

        for (ItemDetails option : ShopStore.getDeliveryModes(getActivity())) {
            LinearLayout layout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            optionsContainer.addView(layout, layoutParams);

            AppCompatRadioButton optionButton =
                    new AppCompatRadioButton(getActivity(), null, R.attr.groupRadioButtonStyle);
            optionButton.setText(option.name);
            // The mode is kept as the view's tag, so it travels with the button.
            optionButton.setTag(option);
            if (option.available && !foundChecked) {
                optionButton.setChecked(true);
                selectedOption = option;
                foundChecked = true;
            }
            // When a size is present, it replaces the plain text with HTML that shows the size
            // small and italic in parentheses after the name.
            if (option.size != null) {
                optionButton.setText(Html.fromHtml(option.name +
                        " <font color=\"#222222\"><small><i>(" + option.size +
                        ")</i></small></font>"));
            }
            optionButton.setEnabled(option.available);
            optionButton.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
            optionButtons.add(optionButton);

            // Width 0 with weight 1 lets the radio button take all the space the details button
            // leaves.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(0,
                    getResources().
                            getDimensionPixelSize(R.dimen.list_item_vertical_padding),
                    0,
                    getResources().
                            getDimensionPixelSize(R.dimen.list_item_vertical_padding));
            layout.addView(optionButton, params);

            if (option.tags != null && !option.tags.isEmpty()) {
                AppCompatButton details = new AppCompatButton(getActivity(), null,
                        R.attr.linkButtonStyle);
                details.setText(Html.fromHtml(getString(R.string.benefits)));
                details.setTag(option);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(
                        getResources().getDimensionPixelSize(R.dimen.list_text_horizontal_padding),
                        0, getResources().getDimensionPixelOffset(R.dimen.list_text_horizontal_padding),
                        0);
                details.setOnClickListener(new TagDialogClickListener(this));
                layout.addView(details, params);
            }
        }
    }

    /**
     * Clears old errors before validation sets new ones, and hides the keyboard for every field
     * since any of them may hold focus.
     */
    private void clearErrorsAndHideKeyboard() {
        nameField.setError(null);
        addressField.setError(null);
        phoneField.setError(null);
        emailField.setError(null);
        InputMethodManager manager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(addressField.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(phoneField.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
    }

    /**
     * Both scroll helpers post their runnable to the scroll view, so it runs in a later UI pass
     * after the current work, such as setting errors, is done.
     */
    private void scrollTo(View view) {
        scrollView.post(new ScrollToBottomRunnable(this, view));
    }

    void scrollToError(View view) {
        scrollView.post(new ScrollAndFocusRunnable(this, view));
    }

    // Validates and saves the entered address; returns null when input is invalid or no slot or
    // delivery mode is chosen.
    final Bundle collectAddress() {
        Bundle data = null;
        boolean error = false;
        // Checks run email, phone, address, name, and each failure overwrites errorView. The
        // scroll therefore goes to the last failing field in that order: with a bad phone and an
        // empty name, it goes to the name.
        View errorView = null;
        clearErrorsAndHideKeyboard();

        String name = nameField.getText().toString().trim();
        String address = addressField.getText().toString().trim();
        String phone = phoneField.getText().toString().trim();
        String email = emailField.getText().toString().trim();

        // Email is optional and is checked only when not empty.
        if (!TextUtils.isEmpty(email) && !email.matches(AppHelper.EMAIL_PATTERN)) {
            emailField.setError(getString(R.string.invalid_email));
            errorView = emailField;
            error = true;
        }
        if (TextUtils.isEmpty(phone)) {
            phoneField.setError(getString(R.string.field_required));
            errorView = phoneField;
            error = true;
        } else if (!phone.matches("^[0-9][0-9]{9}$")) {
            phoneField.setError(getString(R.string.invalid_phone));
            errorView = phoneField;
            error = true;
        }
        if (TextUtils.isEmpty(address)) {
            addressField.setError(getString(R.string.field_required));
            errorView = addressField;
            error = true;
        }
        if (TextUtils.isEmpty(name)) {
            nameField.setError(getString(R.string.field_required));
            errorView = nameField;
            error = true;
        } else if (name.trim().length() < 3) {
            nameField.setError(getString(R.string.invalid_name));
            errorView = nameField;
            error = true;
        }

        // Field errors come first; only valid input reaches the slot check, then the mode check.
        // Each failing branch leaves data null.
        if (error) {
            scrollTo(errorView);
        } else if (selectedSlot == null) {
            // A missing slot is reported in an alert, and nothing is saved.
            DialogHelper.showAlertResource(getActivity(), 0, R.string.delivery_slot_required,
                    0, R.string.ok, 0, 0, new ForwardingDialogCallback(this));
        } else if (selectedOption == null) {
            scrollTo(optionsContainer);
        } else {
            // Only a complete form is saved. commit writes synchronously, so restoreFields
            // prefills these values next time even if the order goes no further.
            SharedPreferences.Editor editor = PrefsHelper.getPrefs(getActivity()).edit();
            editor.putString("ship_name", name);
            editor.putString("ship_address", address);
            editor.putString("ship_phone", phone);
            editor.putString("ship_email", email);
            editor.commit();

            data = new Bundle();
            data.putString("name", name);
            data.putString("address", address);
            data.putString("phone", phone);
            data.putString("email", email);
            data.putParcelable("slot", selectedSlot);
            // The mode's title, not its name, is sent as the code.
            data.putString("delivery_mode_code", selectedOption.title);
        }
        return data;
    }
}
