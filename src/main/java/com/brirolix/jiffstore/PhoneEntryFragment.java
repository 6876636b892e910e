/*
 * Collects the phone number to verify. The field is prefilled from the arguments or, when those
 * are empty, from the stored profile. The send button runs submitPhone, which validates the input
 * and replaces this fragment with OtpVerificationFragment for that number.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;

public class PhoneEntryFragment extends Fragment {

    public static PhoneEntryFragment newInstance(String phone) {
        PhoneEntryFragment f = new PhoneEntryFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        f.setArguments(args);
        return f;
    }

    private EditText phoneField;
    private View.OnClickListener sendClickListener = new SendOtpClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.fragment_otp_phone, container, false);
        phoneField = (EditText)v.findViewById(R.id.phone);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // Before Lollipop, the field's left padding is set to the search button width and the
        // other three paddings are kept.
        if(!AppHelper.isLollipopOrLater()) {
            // Left-pad the phone field by the search button width.
            int buttonWidth = getResources().getDimensionPixelSize(R.dimen.button_search_width);
            phoneField.setPadding(buttonWidth, phoneField.getPaddingTop()
                    , phoneField.getPaddingRight(), phoneField.getPaddingBottom()
            );
        }

        // Attach to the button.
        Button button = (Button)view.findViewById(R.id.send);
        button.setOnClickListener(sendClickListener);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // Track the screen view.
        AppHelper.trackScreenView(getActivity(), "SendOtpScreen");

        // Set the phone number (if known).
        Bundle args = getArguments();
        String phone = args.getString("phone");
        // isEmpty covers both null and "", so newInstance(null) falls back to the profile's phone.
        if(TextUtils.isEmpty(phone)) {
            Bundle profile = ProfileStore.getProfile(getActivity());
            phone = profile.getString("phone");
        }
        phoneField.setText(phone);
    }

    /**
     * Only the length and the leading character are checked. For example, "9876543210" passes,
     * "987654321" fails the length check, and "0123456789" fails the prefix check. The
     * verification fragment replaces this one without a back-stack entry.
     */
    final void submitPhone() {
        // Phone needs 10 digits and can't start with "0".
        String phone = phoneField.getText().toString().trim();
        // isEmpty covers null; for a non-null string the length test alone would reject an empty
        // value.
        if(TextUtils.isEmpty(phone) || phone.length() != 10) {
            phoneField.setError(getString(R.string.invalid_phone));
            phoneField.requestFocus();
        }
        else if(phone.startsWith("0")) {
            phoneField.setError(getString(R.string.invalid_phone_prefix));
            phoneField.requestFocus();
        }
        else {
            // Move on to verification.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, OtpVerificationFragment.newInstance(phone))
                    .commit();
        }
    }
}
