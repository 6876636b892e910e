/*
 * Email and password sign-in screen, with password-reset and resend-confirmation flows.
 * attemptLogin validates the fields through buildLoginBundle, shows a progress dialog and POSTs
 * customer and device data; the login result is read by handleLoginResponse. On success it stores
 * the auth token and last username, then loadProfile keeps the same progress dialog up while the
 * profile loads. The reset and confirmation flows each show their own progress dialog and POST to
 * their own endpoint. Every handler switches on the response's "_status" value: -2 means no
 * connection, 2 means success, and 4 or an HTTP code carries a server error.
 */
package com.brirolix.jiffstore;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.DeviceUtils;
import com.brirolix.jiffstore.util.ErrorHandler;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;

public class EmailLoginActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Shared across the login flow: attemptLogin sets it, loadProfile reuses it by changing its
	 * message, and a failed login dismisses it and sets it back to null.
	 */
	ProgressDialogFragment progressDialog = null;
	private final View.OnClickListener clickListener = new EmailLoginClickListener(this);
	private final TextView.OnEditorActionListener editorActionListener = new EmailLoginEditorActionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_login);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);

		// Register edit-text event handlers.
		EditText txtUsername = (EditText) findViewById(R.id.txtUsername);
		EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPassword.setOnEditorActionListener(editorActionListener);
		// The password field's keyboard action key is labelled with the sign-in text, and pressing
		// it goes to the editor-action listener.
		txtPassword.setImeActionLabel(getString(R.string.sign_in), 6);

		// Register button event handlers.
		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(clickListener);
		Button btnForgot = (Button) findViewById(R.id.btnForgot);
		btnForgot.setOnClickListener(clickListener);

		AppHelper.resetTextView(txtUsername);
		AppHelper.resetTextView(txtPassword);

		// Initialize last username.
		SharedPreferences prefs = PrefsHelper.getPrefs(this);
		String lastUsername = prefs.getString("username", null);
		// The username saved after the last successful login pre-fills the field; on a first run
		// nothing is stored and the field stays empty.
		if (lastUsername != null) {
			txtUsername.setText(lastUsername);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-down exit animation after the activity finishes.
		overridePendingTransition(0, R.anim.slide_down_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens an email-input dialog pre-filled with whatever is currently typed in the username
	 * field; the entered text goes to EmailLoginStringCallback.
	 */
	final void showResetPasswordDialog() {
		// Show input dialog.
		DialogHelper.showInputResource(this, R.string.reset_password, R.string.reset_password_msg, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((EditText) findViewById(R.id.txtUsername)).getText().toString(), R.string.email, 0, R.string.proceed, R.string.cancel, 0, true, null, new EmailLoginStringCallback(this));
	}

	/**
	 * POSTs the given email to the password reset endpoint and passes the result to
	 * EmailLoginLoadCallback along with the progress dialog, so the callback can dismiss it.
	 */
	void requestPasswordReset(String email) {
		// Show progress dialog.
		ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.waiting, false, null);

		// Create API call.
		ApiCall call = new ApiCall(this);
		call.setEndpoint(AppHelper.getFullUrl(this, "/account/customer/password.json"), "POST");
		call.setResponseParser(new JsonToBundleParser());
		call.setCallback(new EmailLoginLoadCallback(this, progress));

		// Create bundle.
		Bundle args = new Bundle();
		args.putString("email", email);

		// Start call.
		call.execute(args);
	}

	void handleResetResponse(Bundle response) {
		// Check for error.
		String message = null;

		// An alert appears in every case. Status 2 shows the server's success "message", while 4
		// and 404 show its "error" text.
		switch (response.getInt("_status")) {
			case -2:
				message = getString(R.string.error_no_connection);
				break;
			case 2:
				message = response.getString("message");
				break;
			case 4:
			case 404:
				message = response.getString("error");
				break;
			default:
				message = getString(R.string.error_failed);
				break;
		}

		// Show error alert.
		DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, null);
	}

	final void attemptLogin() {
		// ONLY login if bundle is not null.
		Bundle payload = buildLoginBundle();
		// A null payload means validation failed and the field errors are already showing, so no
		// dialog or network call is made.
		if (payload != null) {
			// Show progress dialog.
			progressDialog = DialogHelper.showProgressResource(this, R.string.logging_in, false, null);

			// Create API call.
			ApiCall call = new ApiCall(this);
			call.setEndpoint(AppHelper.getFullUrl(this, "/account/login.json"), "POST");
			call.setResponseParser(new JsonToBundleParser());
			call.setCallback(new EmailLoginBundleCallback(this));

			// Start call.
			call.execute(payload);

			// Track button tap event.
			AppHelper.trackButtonTap(this, "LoginButton", null);
		}
	}

	/**
	 * Validates the fields and builds the login payload, or returns null. Password is checked
	 * before username, so when both fail the focus ends on the username field. For example, with
	 * both fields empty, both show "required" and the cursor lands in username.
	 */
	private Bundle buildLoginBundle() {
		// Grab widgets.
		EditText txtUsername = (EditText) findViewById(R.id.txtUsername);
		EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
		View focusView = null;
		boolean cancel = false;

		// Reset errors.
		txtUsername.setError(null);
		txtPassword.setError(null);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard before any error or progress dialog is shown.
		imm.hideSoftInputFromWindow(txtUsername.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtPassword.getWindowToken(), 0);

		// Store values at the time of login attempt.
		String username = txtUsername.getText().toString().trim();
		// The password is trimmed too, so leading or trailing spaces never reach the server.
		String password = txtPassword.getText().toString().trim();

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			txtPassword.setError(getString(R.string.field_required));
			focusView = txtPassword;
			cancel = true;
		}

		// Check for a valid username.
		if (TextUtils.isEmpty(username)) {
			txtUsername.setError(getString(R.string.field_required));
			focusView = txtUsername;
			cancel = true;
		} else if (!username.matches(AppHelper.EMAIL_PATTERN)) {
			txtUsername.setError(getString(R.string.invalid_email));
			focusView = txtUsername;
			cancel = true;
		}

		// Proceed with login?
		Bundle payload = null;
		if (cancel) {
			// Focus e-mail or password field.
			focusView.requestFocus();
		} else {
			// Create payload.
			Bundle customer = new Bundle();
			customer.putString("email", username);
			customer.putString("password", password);

			Bundle device = new Bundle();
			device.putString("id", DeviceUtils.getDeviceId(this));
			device.putString("type", "android");

			// Payload shape: customer holds email and password, and device holds this device's id
			// and the type "android".
			payload = new Bundle();
			payload.putBundle("customer", customer);
			payload.putBundle("device", device);
		}

		return payload;
	}

	void handleLoginResponse(Bundle response) {
		// Check for error.
		String message = null;
		boolean retry = false;

		switch (response.getInt("_status")) {
			case -2:
				message = getString(R.string.error_no_connection);
				retry = true;
				break;
			case 2:
				// Store API auth token.
				String token = response.getString("token");
				// The token is saved only when it is present and non-empty. The username is saved
				// on every success.
				if (token != null && token.length() > 0) {
					AppHelper.setAuthToken(this, token);
				}
				// Store last username.
				String username = ((EditText) findViewById(R.id.txtUsername)).getText().toString().trim();
				SharedPreferences prefs = PrefsHelper.getPrefs(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("username", username);
				// commit writes the preference synchronously before the profile load starts.
				editor.commit();
				// Load profile.
				loadProfile();
				// Returns without dismissing the progress dialog, so loadProfile can switch its
				// message to "loading profile".
				return;
			case 4:
			case 401:
				message = response.getString("error");
				retry = true;
				break;
			default:
				message = getString(R.string.error_failed);
				retry = true;
				break;
		}

		boolean unverified = false;
		// Only a 401 with the server's verify-email text counts as unverified. It then shows the
		// local message and passes the flag to the alert's listener.
		if (ErrorHandler.isVerificationError(response.getInt("_status"), response)) {
			unverified = true;
		}
		if (unverified) {
			message = getString(R.string.verify_email);
		}

		// Every non-success branch sets retry, so any failure dismisses the progress dialog and
		// shows the alert. The unverified flag goes to the listener.
		if (retry) {
			// Hide progress dialog.
			if (progressDialog != null) {
				progressDialog.dismissSafely();
				progressDialog = null;
			}
			// Show error alert.
			DialogHelper.showAlert(this, getString(R.string.login_fail_title), message, 0, getString(R.string.ok), null, null, new EmailLoginConfirmListener(this, unverified));
		}
	}

	/**
	 * Resends the confirmation email to the address in the username field. The progress dialog can
	 * be cancelled, and its listener gets the call tagged "send_mail".
	 */
	final void resendConfirmation() {
		// Show progress dialog.
		ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.waiting, true, new SendMailActionListener(this));

		// Create API call.
		ApiCall call = new ApiCall(this);
		call.setEndpoint(AppHelper.getFullUrl(this, "/account/customer/confirmation.json"), "POST");
		call.setResponseParser(new JsonToBundleParser());
		call.setTag("send_mail");
		call.setCallback(new EmailLoginSuccessCallback(this, progress));

		// Create payload.
		Bundle args = new Bundle();
		Bundle customer = new Bundle();
		customer.putString("email", ((EditText) findViewById(R.id.txtUsername)).getText().toString().trim());
		args.putBundle("customer", customer);

		call.execute(args);
	}

	final void handleConfirmationResponse(Bundle payload) {
		// Check for error.
		String message = null;
		boolean alert = false;

		// Success (2) shows nothing. Status 4 joins the server's list of email errors with
		// newlines, e.g. two messages become two lines.
		switch (payload.getInt("_status")) {
			case -2:
				message = getString(R.string.error_no_connection);
				alert = true;
				break;
			case 2:
				break;
			case 4:
				try {
					Bundle errors = payload.getBundle("errors");
					message = TextUtils.join("\n", errors.getStringArrayList("email"));
					alert = true;
				} catch (Exception ex) {
					message = getString(R.string.error_failed);
					alert = true;
				}
				break;
			default:
				message = getString(R.string.error_failed);
				alert = true;
				break;
		}

		// Show error alert.
		if (alert) {
			DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, null);
		}
	}

	/**
	 * If the login dialog is still up, it is reused with a new message; otherwise a fresh one is
	 * shown. The profile result goes to ProfileLoadCallback.
	 */
	private void loadProfile() {
		if (progressDialog == null) {
			progressDialog = DialogHelper.showProgressResource(this, R.string.loading_profile, false, null);
		} else {
			progressDialog.setMessageResId(R.string.loading_profile);
		}
		ProfileStore.loadProfile(this, new ProfileLoadCallback(this));
	}
}
