/*
 * Shows a form for suggesting a store along with a contact email, validates both fields and posts
 * them to the store suggestion endpoint. The submit button's SubmitClickListener calls
 * submitSuggestion, which shows a progress dialog and starts an ApiCall. The call's
 * SuggestResponseListener passes the parsed reply back to onSuggestResponse. That method dismisses
 * the dialog, then either closes the screen with a toast or shows an alert. While the fragment is
 * started, the window pans for the keyboard instead of resizing.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;

public class StoreSuggestFragment extends Fragment {

    private EditText storeInput;
    private EditText emailInput;
    private Button submitButton;
    /**
     * Set when a request starts in submitSuggestion, and cleared when its response arrives.
     */
    private ProgressDialogFragment progressDialog;

    private View.OnClickListener clickListener = new SubmitClickListener(this);




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //noinspection ConstantConditions
        View view = inflater.inflate(R.layout.fragment_store_suggest, container, false);

        storeInput = (EditText)view.findViewById(R.id.txtStore);
        emailInput = (EditText)view.findViewById(R.id.txtEmail);
        submitButton = (Button)view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(clickListener);

        AppHelper.resetTextView(storeInput);
        AppHelper.resetTextView(emailInput);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppHelper.trackScreenView(getActivity(), "StoreSuggestScreen");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Panning keeps the focused field visible without resizing this form. onStop sets the
        // resize mode again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStop() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onStop();
    }

    final void submitSuggestion() {


        // The keyboard is hidden and earlier errors are cleared first, so only this attempt's
        // errors are shown.
        AppHelper.hideKeyboard(storeInput);
        AppHelper.hideKeyboard(emailInput);

        storeInput.setError(null);
        emailInput.setError(null);

        String store = storeInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Email is checked before store, so when both fields are bad, store assigns focusView last
        // and gets focus. For example, an empty store and the email "abc" mark both fields and
        // focus store.
        if (email.isEmpty()) {
            emailInput.setError(getString(R.string.field_required));
            focusView = emailInput;
            cancel = true;
        } else if (!email.matches(AppHelper.EMAIL_PATTERN)) {
            emailInput.setError(getString(R.string.invalid_email));
            focusView = emailInput;
            cancel = true;
        }

        if (store.isEmpty()) {
            storeInput.setError(getString(R.string.field_required));
            focusView = storeInput;
            cancel = true;
        }

        if (cancel) {
            // focusView is never null here, because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            Bundle params = new Bundle();
            params.putString("email", email);
            // The trimmed values are sent under the keys "email" and "store", and the reply is
            // parsed into a Bundle for onSuggestResponse.
            params.putString("store", store);

            progressDialog = DialogHelper.showProgressResource(getActivity(), R.string.waiting, false, null);

            ApiCall suggestCall = new ApiCall(getActivity());
            suggestCall.setEndpoint(AppHelper.getFullUrl(getActivity(), "/store_suggestion.json"), "POST");
            suggestCall.setResponseParser(new JsonToBundleParser());
            suggestCall.setCallback(new SuggestResponseListener(this));
            suggestCall.execute(params);
        }
    }

    final void onSuggestResponse(Bundle response) {
        String message;
        // getInt returns 0 when "_status" is missing, and 0 falls through to the default failure
        // message.
        int statusCode = response.getInt("_status");
        // The dialog is dismissed before branching, so every outcome removes it. Nulling the field
        // stops a later response from dismissing it twice.
        if (progressDialog != null) {
            progressDialog.dismissSafely();
            progressDialog = null;
        }
        switch(statusCode) {
            case -2:
                message = getString(R.string.error_no_connection);
                break;
            case 2:
                // On status 2, the server's message is shown as a long toast and the method
                // returns before the alert.
                message = response.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                closeScreen();
                return;
            case 4:
                message = getString(R.string.error_failed);
                // The "errors" list, when present, replaces the generic text, with one entry per
                // line; for example, entries "a" and "b" become "a\nb".
                if (response.containsKey("errors")) {
                    message = TextUtils.join("\n", response.getStringArrayList("errors"));
                }
                break;
            default:
                message = getString(R.string.error_failed);
        }

        // Every path other than success ends in this alert with a single OK button.
        DialogHelper.showAlert(getActivity(), null, message, 0, getString(R.string.ok), null, null, null);
    }

    private void closeScreen() {
        // Pops the two most recent back stack entries.
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
    }
}
