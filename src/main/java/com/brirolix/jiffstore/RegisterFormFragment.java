/*
 * Collects name, email, password and phone, validates them, and posts a registration request built
 * from them plus a device id and any referral code. The response comes back through
 * RegisterResponseCallback into onRegisterResponse. On success it stores the auth token and
 * username, then loads the profile. RegisterSuccessCallback dismisses the shared progress dialog
 * and shows a success alert, whose button calls finishRegistration(true). finishRegistration may
 * open OTP verification first, and returns to itself with false once that screen closes.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.DeviceUtils;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterFormFragment extends Fragment {
	
	private EditText nameInput;
	private EditText emailInput;
	private EditText passwordInput;
	private EditText phoneInput;
	private Button registerButton;
	private Button loginButton;
	/**
	 * Package-visible because RegisterSuccessCallback dismisses and clears it after the profile
	 * loads; null whenever no dialog is showing.
	 */
	ProgressDialogFragment progressDialog = null;
	
	/**
	 * Both come from the fragment arguments in onCreate: "data" holds the referral code and
	 * "option" says whether to open the home screen when done.
	 */
	private String referralCode;
	private boolean openHomeOnFinish;
	
	public static RegisterFormFragment newInstance(Bundle args) {
		RegisterFormFragment fragment = new RegisterFormFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	private TextView.OnEditorActionListener editorActionListener = new RegisterEditorActionListener(this);
	private View.OnClickListener clickListener = new RegisterClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments are required; newInstance sets them. A missing "option" key reads as false.
		openHomeOnFinish = getArguments().getBoolean("option");
		referralCode = getArguments().getString("data");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_form, container, false);
        
        nameInput = (EditText) view.findViewById(R.id.txtName);
        emailInput = (EditText) view.findViewById(R.id.txtEmail);
        passwordInput = (EditText) view.findViewById(R.id.txtPassword);
        phoneInput = (EditText) view.findViewById(R.id.txtPhone);
      
        // Only the last field submits from the keyboard, with its action labelled as sign up.
        phoneInput.setOnEditorActionListener(editorActionListener);
        phoneInput.setImeActionLabel(getString(R.string.sign_up), EditorInfo.IME_ACTION_DONE);
        
        registerButton = (Button) view.findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(clickListener);
        loginButton = (Button) view.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(clickListener);
        
        AppHelper.resetTextView(nameInput);
        AppHelper.resetTextView(emailInput);
        AppHelper.resetTextView(passwordInput);
        AppHelper.resetTextView(phoneInput);
        
        return view;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// 1011 is the request code finishRegistration uses for OtpActivity. Whatever that screen
		// returns, registration finishes with showOtp false, so OTP is not offered again.
		case 1011:
			finishRegistration(false);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	final void openLogin() {
		Intent requestIntent = new Intent(getActivity(), LoginActivity.class);
		// Brings an existing LoginActivity to the front instead of stacking a new one.
		requestIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(requestIntent);
	}
	
	final void submitRegistration() {
		// Disabled to block double submission. It is enabled again if validation fails here, or by
		// onRegisterResponse when an error dialog is shown.
		registerButton.setEnabled(false);
		nameInput.setError(null);
		emailInput.setError(null);
		passwordInput.setError(null);
		phoneInput.setError(null);
		
		AppHelper.hideKeyboard(nameInput);
		AppHelper.hideKeyboard(emailInput);
		AppHelper.hideKeyboard(passwordInput);
		AppHelper.hideKeyboard(phoneInput);
		
		// Null means validation failed; field errors and focus are already set.
		Bundle extras = buildRegisterRequest();
		if (extras == null) {
			registerButton.setEnabled(true); 
		} else {
			// Kept in the field so the response and profile steps can reuse or dismiss the same
			// dialog.
			progressDialog = DialogHelper.showProgressResource(getActivity(), R.string.registering, false, null);
			ApiCall call = new ApiCall(getActivity());
			call.setEndpoint(AppHelper.getFullUrl(getActivity(), "/account/customer.json"), "POST");
			call.setResponseParser(new JsonToBundleParser());
			call.setCallback(new RegisterResponseCallback(this));
			call.execute(extras);
			
			// Analytics use the untrimmed text, while the request uses trimmed values.
			String email = emailInput.getText().toString();
			String name = nameInput.getText().toString();
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("User Id", email);
			attributes.put("Name", name);
			attributes.put("ListType", "Register");
			AppHelper.trackButtonTap(getActivity(), "RegisterButton", attributes);
		}
	}
	
	/**
	 * Builds the request bundle, or returns null after marking every invalid field. Checks run in
	 * the order phone, password, email, name, and each failure overwrites focusView, so focus
	 * lands on the last failing check. Example: with an empty name and a bad phone, both show
	 * errors and name gets focus. On success the shape is customer {name, email, password, phone,
	 * optional ref} and device {id, type}.
	 */
	private Bundle buildRegisterRequest() {
		String name = nameInput.getText().toString().trim();
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		boolean error = false;
		View focusView = null;
		
		if (TextUtils.isEmpty(phone)) {
			phoneInput.setError(getString(R.string.field_required));
			focusView = phoneInput;
			error = true;
		} else if (!phone.matches("^[0-9][0-9]{9}$")) {
			phoneInput.setError(getString(R.string.invalid_phone));
			focusView = phoneInput;
			error = true;
		}
		
		if (TextUtils.isEmpty(password)) {
			passwordInput.setError(getString(R.string.field_required));
			focusView = passwordInput;
			error = true;
		}
		
		if (TextUtils.isEmpty(email)) {
			emailInput.setError(getString(R.string.field_required));
			focusView = emailInput;
			error = true;
		} else if (!email.matches(AppHelper.EMAIL_PATTERN)) {
			emailInput.setError(getString(R.string.invalid_email));
			focusView = emailInput;
			error = true;
		}
		
		if (TextUtils.isEmpty(name)) {
			nameInput.setError(getString(R.string.field_required));
			focusView = nameInput;
			error = true;
		}
		
		Bundle outBundle = null;
		if (error) {
			focusView.requestFocus();
		} else {
			Bundle custBundle = new Bundle();
			custBundle.putString("name", name);
			custBundle.putString("email", email);
			custBundle.putString("password", password);
			
			if (phone != null && phone.length() > 0) {
				custBundle.putString("phone", phone);
			}
			
			// An empty referral code is left out of the request instead of being sent blank.
			if (referralCode != null && referralCode.length() > 0) {
				custBundle.putString("ref", referralCode);
			}
			
			Bundle deviceBundle = new Bundle();
			deviceBundle.putString("id", DeviceUtils.getDeviceId(getActivity()));
			deviceBundle.putString("type", "android");
			
			outBundle = new Bundle();
			outBundle.putBundle("customer", custBundle);
			outBundle.putBundle("device", deviceBundle);
		}
		
		return outBundle;
	}
	
	/**
	 * Branches on the parsed "_status". Status 2 stores any non-empty token and the trimmed email
	 * as username, then loads the profile while the progress dialog stays up. Status 4 joins the
	 * server's "errors" list with newlines. Status -2 reports no connection. Anything else reports
	 * a generic failure. Every non-2 status dismisses the progress dialog and shows a failure
	 * alert.
	 */
	final void onRegisterResponse(Bundle extras) {
		int status = extras.getInt("_status");
		String message = null;
		boolean errorDialog = false;
		
		switch (status) {
		case 2:
			String authToken = extras.getString("token");
			if (authToken != null && authToken.length() > 0) {
				AppHelper.setAuthToken(getActivity(), authToken);
			}
			
			message = extras.getString("message");
			String email = emailInput.getText().toString().trim();
			
			SharedPreferences preferences = PrefsHelper.getPrefs(getActivity());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("username", email);
			// commit writes synchronously, so the username is saved before the profile load
			// starts.
			editor.commit();
			
			fetchProfile(message);
			break;
		case 4:
			errorDialog = true;
			ArrayList<String> errorList = extras.getStringArrayList("errors");
			message = TextUtils.join("\n", errorList);
			break;
		case -2:
			errorDialog = true;
			message = getString(R.string.error_no_connection);
			break;
		default:
			errorDialog = true;
			message = getString(R.string.error_failed);
		}
		
		if (errorDialog) {
			if (progressDialog != null) {
				progressDialog.dismissSafely();
				progressDialog = null;
			}
			
			DialogHelper.showAlertOptions(getActivity(), 
					getString(R.string.registration_fail_title), 
					message, 0, 
					getString(R.string.ok), null, null, 
					true, false, null, null);
		}
		// Re-enabled only after an error. On success it stays disabled while the profile loads and
		// the activity finishes.
		registerButton.setEnabled(errorDialog);
	}
	
	/**
	 * Reuses the progress dialog still open from registration and only swaps its text. A new one
	 * is made only if none is showing. The success message travels on to RegisterSuccessCallback
	 * for the final alert.
	 */
	private void fetchProfile(String message) {
		if (progressDialog == null) {
			progressDialog = DialogHelper.showProgressResource(getActivity(), R.string.loading_profile, false, null);
		} else {
			progressDialog.setMessageResId(R.string.loading_profile);
		}
		
		ProfileStore.loadProfile(getActivity(), new RegisterSuccessCallback(this, message));
	}
	
	/**
	 * Opens OTP verification only when asked and a token is stored but the phone is not yet
	 * verified; its result returns through request code 1011. Otherwise it reports RESULT_OK to
	 * the caller, optionally opens the one-cart or home screen, and finishes the activity.
	 */
	void finishRegistration(boolean showOtp) {
		if (showOtp && ProfileStore.hasToken(getActivity()) 
				&& !ProfileStore.isPhoneVerified(getActivity())) {
			Intent requestIntent = new Intent(getActivity(), OtpActivity.class);
			requestIntent.putExtra("auto", true);
			
			startActivityForResult(requestIntent, 1011);
		} else {
			getActivity().setResult(Activity.RESULT_OK);
			if (openHomeOnFinish) {
				Class<?> activityClass;
				if (AppHelper.isOneCartMode(getActivity())) {
					activityClass = OneCartActivity.class;
				} else {
					activityClass = HomeActivity.class;
				}
				
				Intent requestIntent = new Intent(getActivity(), activityClass);
				// CLEAR_TOP drops activities above an existing instance of the target, so back
				// does not return to registration.
				requestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(requestIntent);
			}
			getActivity().finish();
		}
	}
}
