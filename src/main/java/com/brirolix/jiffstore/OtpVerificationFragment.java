/*
 * Verifies a phone number by one-time code. The phone comes from the arguments; on first creation
 * the fragment requests a code by SMS, and the user can then submit the code, ask for another by
 * SMS or call, or go back to phone entry. Each request posts through ApiCall while a progress
 * dialog shows. The response listener dismisses the dialog and calls handleSendResponse or
 * handleVerifyResponse, which map "_status" to success or an alert. A successful verify stores the
 * verified flag, sets RESULT_OK and finishes the activity.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;


public class OtpVerificationFragment extends Fragment {

    /**
     * Every method that needs the phone reads it from the "phone" argument, so instances must be
     * created here.
     */
    public static OtpVerificationFragment newInstance(String phone) {
        OtpVerificationFragment f = new OtpVerificationFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        f.setArguments(args);
        return f;
    }

    private EditText otpField;
    /**
     * Built when the field is initialized, so it exists before onViewCreated binds the buttons.
     */
    private View.OnClickListener clickListener = new OtpButtonClickListener(this);
    /**
     * Package-visible together with resendOptionsBar so that ShowResendRunnable can show them
     * again.
     */
    TextView resendQuestion;
    View resendOptionsBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        otpField = (EditText)v.findViewById(R.id.otp);
        resendQuestion = (TextView)v.findViewById(R.id.resendQuestion);
        resendOptionsBar = v.findViewById(R.id.resendOptionsBar);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        // Attach to the button.
        Button button = (Button)view.findViewById(R.id.changePhone);
        button.setOnClickListener(clickListener);

        // Attach to the verify button.
        button = (Button)view.findViewById(R.id.verify);
        button.setOnClickListener(clickListener);

        // Attach to the send buttons.
        button = (Button)view.findViewById(R.id.resendOtp);
        button.setOnClickListener(clickListener);
        button = (Button)view.findViewById(R.id.callMe);
        button.setOnClickListener(clickListener);

        // Set args.
        Bundle args = getArguments();
        // Relies on the arguments set by newInstance.
        String phone = args.getString("phone");
        ((TextView)view.findViewById(R.id.phone)).setText(phone);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // Track the screen view.
        AppHelper.trackScreenView(getActivity(), "VerifyOtpScreen");

        // Send OTP.
        if(state == null) {
            requestOtp(false);
        }
    }

    final void submitOtp() {
        // Code is required.
        String code = otpField.getText().toString().trim();
        // The code is trimmed first, so whitespace-only input also shows the required-field error
        // and no request is sent.
        if(TextUtils.isEmpty(code)) {
            otpField.setError(getString(R.string.field_required));
            otpField.requestFocus();
        }
        else {
            // Build extras.
            String phone = getArguments().getString("phone");

            // Show progress dialog.
            ProgressDialogFragment progressDialog = DialogHelper.showProgressResource(
                getActivity(), R.string.waiting, true, new VerifyFailedCallback(this)
            );

            // Verify OTP.
            ApiCall api = new ApiCall(getActivity());
            api.setEndpoint(AppHelper.getFullUrl(getActivity(), "/account/verify_phone.json"), "POST");
            api.setResponseParser(new JsonToBundleParser());
            // The listener receives the dialog so it can dismiss it before the response is
            // handled.
            api.setCallback(new VerifyResponseListener(this, progressDialog));

            // Include post params.
            Bundle params = new Bundle();
            params.putString("phone", phone);
            params.putString("code", code);
            api.execute(params);
        }
    }

    void handleVerifyResponse(Bundle response) {
        // Dismiss if the fragment was detached.
        if(!isAdded()) {
            return;
        }

        // getInt returns 0 for a missing key, which falls to the generic failure. Status 2 means
        // success, -2 shows the no-connection message, and 4 shows the server's joined errors.
        int result = response.getInt("_status");
        boolean isError;
        String message;
        switch(result) {
            case 2:
                isError = false;
                message = null;
                break;
            case -2:
                isError = true;
                message = getString(R.string.error_no_connection);
                break;
            case 4:
                isError = true;
                message = AppHelper.joinErrors(getActivity(), response);
                break;
            default:
                isError = true;
                message = getString(R.string.error_failed);
                break;
        }

        if(isError) {
            // The alert has only OK and no callback, so the user stays on this screen and can
            // retry.
            DialogHelper.showAlert(getActivity(), null, message, 0, getString(R.string.ok), null, null, null);
        }
        else {
            // Remember that the phone is verified.
            ProfileStore.setPhoneVerified(getActivity(), true);

            // Report success to the activity and finish.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Called both on first creation and from the resend buttons. call=true sends "call" as
     * notify_method; false sends "sms".
     */
    void requestOtp(boolean call) {
        String phone = getArguments().getString("phone");

        // Show progress dialog.
        ProgressDialogFragment progressDialog = DialogHelper.showProgressResource(
            getActivity(), R.string.waiting, true, new SendOtpFailedCallback(this)
        );

        // Send OTP.
        ApiCall api = new ApiCall(getActivity());
        api.setEndpoint(AppHelper.getFullUrl(getActivity(), "/account/send_otp.json"), "POST");
        api.setResponseParser(new JsonToBundleParser());
        api.setCallback(new SendOtpResponseListener(this, progressDialog));

        // Include post params.
        Bundle params = new Bundle();
        params.putString("phone", phone);
        params.putString("notify_method", (call ? "call" : "sms"));
        api.execute(params);
    }

    final void handleSendResponse(Bundle response) {
        // Dismiss if the fragment was detached.
        if(!isAdded()) {
            return;
        }

        // Check the results.
        int result = response.getInt("_status");
        boolean isError;
        String message;
        switch(result) {
            case 2:
                isError = false;
                message = null;
                break;
            case -2:
                isError = true;
                message = getString(R.string.error_no_connection);
                break;
            case 4:
                isError = true;
                message = AppHelper.joinErrors(getActivity(), response);
                break;
            default:
                isError = true;
                message = getString(R.string.error_failed);
                break;
        }

        if(isError) {
            // ResendOnErrorCallback gets the status. With 4 it returns to phone entry when the
            // button is tapped.
            DialogHelper.showAlert(
                getActivity(), null, message, 0, getString(R.string.ok)
                , null, null, new ResendOnErrorCallback(this, result)
            );
        }
        else {
            // If the call succeeds, hide the resend options for a bit.
            resendQuestion.setVisibility(View.GONE);
            resendOptionsBar.setVisibility(View.GONE);
            // The resend options stay hidden for 15000 ms, after which ShowResendRunnable shows
            // them again. The Handler is bound to the calling thread's looper.
            new Handler().postDelayed(new ShowResendRunnable(this), 15000L);
        }
    }

    /**
     * Replaces this fragment in R.id.container with phone entry, prefilled with the current
     * number; nothing is added to the back stack.
     */
    final void changePhone() {
        // Build extras.
        String phone = getArguments().getString("phone");
        getFragmentManager().beginTransaction()
                .replace(R.id.container, PhoneEntryFragment.newInstance(phone))
                .commit();
    }
}
