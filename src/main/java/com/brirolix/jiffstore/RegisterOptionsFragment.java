/*
 * Offers sign-up through Google, Facebook or email, with an optional referral code checked on the
 * server first. A chosen method goes through submitReferralCode, then handleReferralResult, then
 * startSignUpOption. Email swaps in RegisterFormFragment. Google and Facebook obtain a provider
 * token that submitSocialToken posts; handleSocialLoginResult then either loads the profile, asks
 * for an email, or signs out of the providers. The Google client and Facebook helper follow this
 * fragment's lifecycle, and one progress dialog field is shared across the asynchronous steps.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.DeviceUtils;
import com.brirolix.jiffstore.util.ProfileStore;

import java.util.ArrayList;

public class RegisterOptionsFragment extends Fragment
	implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	private EditText refCodeInput;
	private View emailSignUpButton;
	private View googleLoginButton;
	private View facebookLoginButton;
	/**
	 * The Facebook SDK button that actually starts login; startSignUpOption clicks it in code.
	 * facebookLoginButton is the tappable view wired to clickListener.
	 */
	private LoginButton fbLoginButton;
	/**
	 * Receives this fragment's lifecycle calls so the Facebook SDK can track its session.
	 */
	private UiLifecycleHelper fbHelper;
	private GoogleApiClient googleClient;
	
	/**
	 * Set by submitReferralCode before validation and then sent with email or social sign-up; null
	 * when the input was empty.
	 */
	private String referralCode;
	private boolean openHomeOnFinish;
	private ProgressDialogFragment progressDialog = null;
	
	public static RegisterOptionsFragment newInstance(Bundle extras) {
		RegisterOptionsFragment fragment = new RegisterOptionsFragment();
		fragment.setArguments(extras);
		
		return fragment;
	}
	
	private View.OnClickListener clickListener = new RegisterButtonClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_options, container, false);
		TextView refInfo = (TextView) view.findViewById(R.id.lblReferralInfo);
		// Makes the links in these labels respond to taps.
		refInfo.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView tvTerms = (TextView) view.findViewById(R.id.lblTerms);
		tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
		
		refCodeInput = (EditText) view.findViewById(R.id.txtRefCode);
		
		googleLoginButton = view.findViewById(R.id.btnGplusLogin);   
		googleLoginButton.setOnClickListener(clickListener);
		facebookLoginButton = view.findViewById(R.id.btnFbLogin);
		facebookLoginButton.setOnClickListener(clickListener);
		fbLoginButton = (LoginButton) view.findViewById(R.id.btnFbLoginActual);
		fbLoginButton.setReadPermissions("email");
		// Binds the SDK button to this fragment so its login result arrives in onActivityResult,
		// which forwards it to fbHelper.
		fbLoginButton.setFragment(this);
		emailSignUpButton = view.findViewById(R.id.btnEmailSignUp);
		emailSignUpButton.setOnClickListener(clickListener);
		
		AppHelper.resetTextView(refCodeInput);
				
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Built here, connected in onStart and disconnected in onStop; it asks for the profile and
		// email scopes through the Plus API.
		googleClient = new GoogleApiClient.Builder(getActivity())
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API)
			.addScope(new Scope("profile"))
			.addScope(new Scope("email"))
			.build();
		// fbStatusCallback is a field initializer, so it is already set before this runs.
		fbHelper = new UiLifecycleHelper(getActivity(), fbStatusCallback);
		fbHelper.onCreate(savedInstanceState);
		
		
		referralCode = getArguments().getString("data");
		// A referral code passed in by the caller is shown and locked.
		if (referralCode != null && referralCode.length() > 0) {
			refCodeInput.setText(referralCode);
			refCodeInput.setEnabled(false);
		}
		openHomeOnFinish = getArguments().getBoolean("option");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		googleClient.connect();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A session already opened or closed, for example after returning from the Facebook login
		// screen, is reported again. The fbSessionOpened flag keeps an open session from
		// submitting its token twice.
		Session session = Session.getActiveSession();
		if (session != null &&
				(session.isOpened() || session.isClosed())) {
			onFacebookSessionStateChanged(session, session.getState(), null);
		}
		
		fbHelper.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		fbHelper.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (googleClient.isConnected()) {
			googleClient.disconnect();
		}
	}
	
	@Override
	public void onDestroy() {
		// Exceptions from the Facebook helper are printed and ignored so super.onDestroy always
		// runs.
		try {
			fbHelper.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		fbHelper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 1013 is the OTP request code from finishSignUp; after that screen closes, sign-up
		// finishes without OTP.
		case 1013:
			finishSignUp(false);
			break;
		// 1012 is GoogleLoginActivity's result; its token comes back in the "data" extra and is
		// posted with no email.
		case 1012:
			if (resultCode == Activity.RESULT_OK) {
				String token = data.getStringExtra("data");
				submitSocialToken("google_oauth2", token, null);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		// Every result, including the two handled above, also goes to the Facebook helper so its
		// login flow can complete.
		fbHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * An empty code skips the server check and starts the chosen method at once. Otherwise the
	 * code is stored, a waiting dialog is shown, and it is posted for validation.
	 * RegisterSuccessCallback2 receives the response with that dialog and the method.
	 */
	void submitReferralCode(final String method) {
		String refCode = refCodeInput.getText().toString();
		ProgressDialogFragment progress;
		
		if (refCode == null || refCode.length() == 0) {
			referralCode = null;
			startSignUpOption(method);
		} else {
			referralCode = refCode;
			progress = DialogHelper.showProgressResource(getActivity(), R.string.waiting, 
					false, null);
			
			ApiCall call = new ApiCall(getActivity());
			call.setEndpoint(AppHelper.getFullUrl(getActivity(), 
					"/account/apply_referral_code.json"), "POST");
			call.setResponseParser(new JsonToBundleParser());
			call.setCallback(new RegisterSuccessCallback2(this, progress, method));
			
			Bundle params = new Bundle();
			params.putString("ref", refCode);
			call.execute(params);
		}
	}
	
	/**
	 * Status 2 shows nothing and starts sign-up. Status -2 and unknown statuses show an OK-only
	 * alert and stop. Status 4 or 404 asks whether to continue without the code, handled by
	 * ConfirmDialogListener with the method. Example: a 404 shows "Invalid referral code" with yes
	 * and no buttons.
	 */
	void handleReferralResult(Bundle extras, String method) {
		String dialogTitle = null;
		String dialogMessage = null;
		int status = extras.getInt("_status");
		boolean validateSuccess = true;
		boolean showDialog = true;
		boolean hideNegative = true;
		
		switch (status) {
		case 2:
			dialogMessage = null;
			showDialog = false;
			break;
		case -2:
			dialogMessage = getString(R.string.error_no_connection);
			validateSuccess = false;
			hideNegative = true;
			break;
		case 4:
		case 404:
			dialogMessage = extras.getString("message");
			validateSuccess = false;
			hideNegative = false;
			break;
		default:
			dialogMessage = getString(R.string.error_failed);
			validateSuccess = false;
			hideNegative = true;
		}
		
		if (showDialog) {
			if (hideNegative) {
				DialogHelper.showAlert(getActivity(), dialogTitle, dialogMessage, 0, 
						getString(R.string.ok), null, null, null);
			} else {
				DialogHelper.showAlert(getActivity(), "Invalid referral code", "You can still sign up without " +
						"a referral code. Continue?", 0, getString(R.string.yes), 
						getString(R.string.no), null, new ConfirmDialogListener(this, method));
			}
		} else if (validateSuccess) {
			startSignUpOption(method);
		}
	}
	
	/**
	 * Method must be "google", "facebook" or "email"; any other value does nothing, and null
	 * throws. Google returns through request code 1012. Facebook reports through fbStatusCallback.
	 * Email replaces the container with the form, passing the same option and referral code, and
	 * adds it to the back stack so back returns here.
	 */
	void startSignUpOption(String method) {
		if (method.equals("google")) {
			Intent requestIntent = new Intent(getActivity(), GoogleLoginActivity.class);
			startActivityForResult(requestIntent, 1012);
		} else if (method.equals("facebook")) {
			fbLoginButton.performClick();
		} else if (method.equals("email")) {
			Bundle argBundle = new Bundle();
			argBundle.putBoolean("option", openHomeOnFinish);
			argBundle.putString("data", referralCode);
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
					.replace(R.id.container, RegisterFormFragment.newInstance(argBundle)).addToBackStack((String) null)
					.commit();
		}
	}
	
	/**
	 * A null token ends the attempt with a toast. Otherwise it shows or reuses the progress dialog
	 * and posts provider, token, optional email, referral code and device info.
	 * LoginResultCallback2 receives the response with provider and token, so a follow-up such as
	 * the email prompt can resend them.
	 */
	void submitSocialToken(final String provider, String token, String email) {
		if (token == null) {
			if (progressDialog != null) {
				progressDialog.dismissSafely();
				progressDialog = null;
			}
			
			Toast.makeText(getActivity(), "Token not retreived", Toast.LENGTH_LONG).show();
		} else {
			if (progressDialog == null) {
				progressDialog = DialogHelper.showProgressResource(getActivity(), R.string.loading_profile,
					false, null);
			} else {
				progressDialog.setMessageResId(R.string.loading_profile);
			}
			
			ApiCall call = new ApiCall(getActivity());
			call.setEndpoint(AppHelper.getFullUrl(getActivity(), "/account/social_login.json"), "POST");
			call.setResponseParser(new JsonToBundleParser());
			call.setCallback(new LoginResultCallback2(this, provider, token));
			
			Bundle extras = new Bundle();
			extras.putString("provider", provider);
			extras.putString("token", token);
			if (email != null) {
				extras.putString("email", email);
			}
			if (referralCode != null) {
				extras.putString("ref", referralCode);
			}
			
			Bundle deviceBundle = new Bundle();
			deviceBundle.putString("id", DeviceUtils.getDeviceId(getActivity()));
			deviceBundle.putString("type", "android");
			extras.putBundle("device", deviceBundle);
			
			call.execute(extras);
			AppHelper.trackButtonTap(getActivity(), "SocialLoginButton", null);
		}
	}
	
	/**
	 * Every status-2 path and the 412 email prompt return early. All other outcomes fall through
	 * to dismiss the dialog, show a failure toast and sign out of the providers. Example: status
	 * 401 shows the "error" text, then that toast and sign-out. A status 4 without "errors" gets
	 * only the toast and sign-out.
	 */
	void handleSocialLoginResult(Bundle extras, String provider, String token) {
		int status = extras.getInt("_status");
		
		switch (status) {
		case 2: {
			String authToken = extras.getString("token");
			if (authToken != null && authToken.length() > 0) {
				AppHelper.setAuthToken(getActivity(), authToken);
			}
			
			boolean success = true;
			boolean isNewCustomer = extras.getBoolean("is_new_customer");
			String message = null;
			// A "message" on a status-2 response is shown first, and DialogDismissListener
			// continues with the provider and new-customer flag.
			if (extras.containsKey("message")) {
				message = extras.getString("message");
				success = false;
			}
			
			if (success) {
				fetchProfileAndContinue(provider, isNewCustomer);
			} else {
				DialogHelper.showAlert(getActivity(), null, message, 0, getString(R.string.ok), null, null, 
					new DialogDismissListener(this, provider, isNewCustomer));
			}
			return;
		}
		case 4:
			if (extras.containsKey("errors")) {
				ArrayList<String> errorList = extras.getStringArrayList("errors");
				String message = TextUtils.join("\n", errorList);
				
				int responseStatus = extras.getInt("_response_status");
				// The inner "_response_status" 412 means the server wants an email, so the user is
				// asked for one instead of being signed out.
				if (responseStatus == 412) {
					promptForEmail(message, provider, token);
					return;
				} else {
					DialogHelper.showAlert(getActivity(), null, message, 0, getString(R.string.ok), null, null, null);
				}
			}
			break;
		case 401: {
			String message = extras.getString("error");
			DialogHelper.showAlert(getActivity(), null, message, 0, getString(R.string.ok), null, null, null);
			break;
		}
		default:
			break;
		}
		
		if (progressDialog != null) {
			progressDialog.dismissSafely();
			progressDialog = null;
		}
		
		Toast.makeText(getActivity(), "Submit token failed", Toast.LENGTH_LONG).show();
		signOutSocial();
	}
	
	/**
	 * Swaps the progress text or opens a new dialog, then loads the profile; SyncCompleteCallback
	 * gets the new-customer flag and provider.
	 */
	void fetchProfileAndContinue(String provider, boolean newCustomer) {
		if (progressDialog == null) {
			progressDialog = DialogHelper.showProgressResource(getActivity(), R.string.loading_profile, false, null);
		} else {
			progressDialog.setMessageResId(R.string.loading_profile);
		}
		
		ProfileStore.loadProfile(getActivity(), new SyncCompleteCallback(this, newCustomer, provider));
	}
	
	/**
	 * Keeps promptForEmail from opening a second email dialog; this class only ever sets it to
	 * true.
	 */
	boolean emailDialogShown = false;
	
	/**
	 * Dismisses the progress dialog, then asks for an email once, labelled with the server message
	 * or a default text. EmailValidationCallback receives the label, provider and token.
	 */
	final void promptForEmail(String message, String provider, String token) {
		EmailValidationCallback listener;
		String label;
		String hint;
		int inputType;
		
		if (progressDialog != null) {
			progressDialog.dismissSafely();
			progressDialog = null;
		}
		
		if (!emailDialogShown) {
			label = null;
			hint = getString(R.string.email);
			inputType = InputType.TYPE_CLASS_TEXT | 
					InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

			if (message != null) {
				label = message;
			} else {
				label = getString(R.string.email_needed);
			}
			
			listener = new EmailValidationCallback(this, label, provider, token);
			DialogHelper.showInput(getActivity(), null, label, inputType, null, 
					hint, 0, getString(R.string.proceed), getString(R.string.cancel), 
					null, false, new CancelDialogListener(this), listener);
			emailDialogShown = true;
		}
	}
	
	final void onProviderLogin(String socialType) {
		// The Facebook branch only starts a Graph "me" request; FacebookUserCallback2 gets the
		// result and finishSignUp is not called here.
		if ("facebook".equals(socialType)) {
			Session session = Session.getActiveSession();
			Request request = Request.newMeRequest(session, new FacebookUserCallback2(this));
			Request.executeBatchAsync(request);
		} else if ("google_oauth2".equals(socialType))  {
			if (googleClient.isConnected()) {
				Person person = Plus.PeopleApi.getCurrentPerson(googleClient);
				if (person != null) {
					ProfileStore.setSocialId(getActivity(), person.getId());
					
					String image = person.getImage().getUrl();
					// Swaps the size parameter for a larger picture, e.g. "...photo.jpg?sz=50"
					// becomes "...photo.jpg?sz=200"; URLs without "sz=50" stay unchanged.
					String imageSmall = image.replace("sz=50", "sz=200");
					ProfileStore.setImage(getActivity(), imageSmall);
				}
			}
			finishSignUp(true);
		} else {
			finishSignUp(true);
		}
	}
	
	/**
	 * Mirrors finishRegistration in the form fragment, using request code 1013 and first
	 * dismissing any progress dialog.
	 */
	void finishSignUp(boolean showOtp) {
		if (progressDialog != null) {
			progressDialog.dismissSafely();
			progressDialog = null;
		}
		
		if (showOtp && ProfileStore.hasToken(getActivity()) 
				&& !ProfileStore.isPhoneVerified(getActivity())) {
			Intent requestIntent = new Intent(getActivity(), OtpActivity.class);
			requestIntent.putExtra("auto", true);
			startActivityForResult(requestIntent, 1013);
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
				requestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(requestIntent);
			}
			getActivity().finish();
		}
	}
	
	/**
	 * Clears the default Google account and reconnects so the client is ready for another attempt,
	 * then closes any open Facebook session and clears its stored token.
	 */
	final void signOutSocial() {
		if (googleClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(googleClient);
			googleClient.disconnect();
			googleClient.connect();
		}
		
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			session.closeAndClearTokenInformation();
		}
	}
	
	/**
	 * True while a Facebook session counts as opened, so its token is posted only on the change to
	 * open.
	 */
	private boolean fbSessionOpened = false;
	private Session.StatusCallback fbStatusCallback = new SessionStatusCallback(this);
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// nothing needed here
	}
	
	@Override
	public void onConnected(Bundle hint) {
		// nothing needed here
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects right away after a suspension.
		googleClient.connect();
	}
	
	/**
	 * Submits only when the state changes to opened: a repeat call with an open session does
	 * nothing, and any non-open state clears the flag so a later login submits again.
	 */
	void onFacebookSessionStateChanged(Session session, SessionState state, Exception exception) {
		if (state.isOpened() && !fbSessionOpened) {			
			fbSessionOpened = true;
			submitSocialToken("facebook", session.getAccessToken(), null);
		} else if (!state.isOpened()) {
			fbSessionOpened = false;
		}
	}
}
