/*
 * Signs a customer in by one of three routes: email and password posted to the login endpoint, a
 * Google token delivered through onActivityResult, or an opened Facebook session seen in
 * onSessionStateChanged. Both social routes go through submitSocialToken, and a successful reply
 * stores the auth token and moves on to loadProfile. The loadingDialog field is shared by these
 * steps: the first step creates it, later steps relabel it, and failures or finishWithResult
 * dismiss it and set it back to null. Network and dialog results come back through helper callback
 * objects built with this activity, which reach the package-private handle and show methods.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.brirolix.jiffstore.util.ErrorHandler;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;

import java.util.List;

public class LoginActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Progress dialog shared by password login, social token submission and profile loading. Null
	 * means none is showing, and every dismissal resets it to null so a later step creates a new
	 * dialog instead of relabelling a dismissed one.
	 */
	ProgressDialogFragment loadingDialog = null;

    private View.OnClickListener clickListener
            = new LoginClickListener(this);
    private TextView.OnEditorActionListener editorActionListener
            = new PasswordEditorActionListener(this);
    /**
     * Within this class it only ever goes from false to true, so showEmailPrompt shows its dialog
     * at most once per activity instance unless another class in the package resets it.
     */
    boolean emailPromptShown = false;

    private Session.StatusCallback sessionStatusCallback
            = new FacebookSessionCallback(this);
    /**
     * Stops one Facebook session from being submitted twice, because both onResume and the session
     * status callback can report the same opened state.
     */
    private boolean facebookLoginInProgress = false;
    private UiLifecycleHelper uiLifecycleHelper;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        getSupportActionBar().setIcon(R.drawable.ic_launcher_mask);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

        // The password field's IME action is labelled "sign in", and editorActionListener receives
        // that action.
        EditText email = (EditText) findViewById(R.id.txtUsername);
        EditText password = (EditText) findViewById(R.id.txtPassword);
        password.setOnEditorActionListener(editorActionListener);
        password.setImeActionLabel(getString(R.string.sign_in), EditorInfo.IME_ACTION_DONE);

        ((Button) findViewById(R.id.btnLogin)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btnForgot)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btnRegister)).setOnClickListener(clickListener);

        // The email field is prefilled with the username that handleLoginResult saved after the
        // last successful password login.
        AppHelper.resetTextView((TextView) email);
        AppHelper.resetTextView((TextView) password);
        String username = PrefsHelper.getPrefs(this).getString("username", null);
        if (username != null) {
            email.setText(username);
        }

        // Google
        findViewById(R.id.btnGplusLogin).setOnClickListener(clickListener);
        // The client is only built here; onStart connects it, onStop disconnects it, and
        // signOutAll resets it.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope("profile"))
                .addScope(new Scope("email"))
                .build();

        // Facebook
        uiLifecycleHelper = new UiLifecycleHelper(this, sessionStatusCallback);
        // Facebook session handling depends on the helper receiving each lifecycle call this
        // activity forwards: onCreate, onResume, onPause, onSaveInstanceState, onDestroy and
        // onActivityResult.
        uiLifecycleHelper.onCreate(savedInstanceState);
        // btnFbLogin is the visible button, and btnFbLoginActual is the SDK LoginButton, which
        // requests the email read permission.
        findViewById(R.id.btnFbLogin).setOnClickListener(clickListener);
        LoginButton facebookLogin = (LoginButton) findViewById(R.id.btnFbLoginActual);
        facebookLogin.setReadPermissions("email");
        
        // Track screeen view
        AppHelper.trackScreenView(this, "LoginScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A session that is already opened or closed is replayed through onSessionStateChanged, so
        // a session that opened while the activity was in the background still gets submitted.
        // facebookLoginInProgress prevents a second submission.
        Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChanged(session, session.getState(), null);
        }
        uiLifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        uiLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1012 carries a Google token in the "data" extra. Results with other
            // codes only reach the Facebook helper, and the helper also receives 1012.
            case 1012:
                if (resultCode == RESULT_OK) {
                    submitSocialToken(
                            "google_oauth2",
                            data.getStringExtra("data"),
                            null);
                }
                break;
        }
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        super.onStart();
        // When an auth token is already stored, the activity reports success and finishes at once.
        if (ProfileStore.hasToken(this)) {
            setResult(RESULT_OK);
            finish();
        }
        googleApiClient.connect();
    }

    public void onStop() {
        super.onStop();
        // Disconnecting only when connected avoids touching a client that never finished
        // connecting.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void showResetPasswordDialog() {
        EditText email = (EditText) findViewById(R.id.txtUsername);
        // The dialog starts out filled with whatever the login email field holds, and
        // ResetPasswordCallback receives the address the user confirms.
        DialogHelper.showInputResource(
                this, R.string.reset_password, R.string.reset_password_msg,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                email.getText().toString(),
                R.string.email, 0, R.string.proceed, R.string.cancel, 0, true,
                null, new ResetPasswordCallback(this));
    }

    void requestPasswordReset(String email) {
        // The progress dialog is handed to PasswordResetResponseCallback. It is not stored in
        // loadingDialog.
        ProgressDialogFragment dialog = DialogHelper.showProgressResource(this, R.string.waiting, false, null);

        ApiCall call = new ApiCall(this);
        call.setEndpoint(AppHelper.getFullUrl(this, "/account/customer/password.json"), "POST");
        call.setResponseParser(new JsonToBundleParser());
        call.setCallback(new PasswordResetResponseCallback(this, dialog));

        Bundle input = new Bundle();
        input.putString("email", email);
        call.execute(input);
    }

    void showPasswordResetError(Bundle response) {
        String message;
        // The mapping from _status works like this: -2 gives the no-connection text, 2 gives the
        // server's "message", 4 or 404 gives the server's "error", and any other value gives the
        // generic failure text.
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
        }
        DialogHelper.showAlert(this, null, message, 0,
                getString(R.string.ok), null, null, null);
    }

    final void attemptLogin() {
        // buildLoginBundle returns null after it has already marked the bad fields, and in that
        // case no dialog or request is made.
        Bundle input = buildLoginBundle();
        if (input != null) {
            // The dialog is kept in loadingDialog, so handleLoginResult can dismiss it on failure
            // and loadProfile can relabel it on success.
            loadingDialog = DialogHelper.showProgressResource(this, R.string.logging_in, false, null);
            ApiCall call = new ApiCall(this);
            call.setEndpoint(AppHelper.getFullUrl(this, "/account/login.json"), "POST");
            call.setResponseParser(new JsonToBundleParser());
            call.setCallback(new LoginResponseCallback(this));
            call.execute(input);
            
            // track event
            AppHelper.trackButtonTap(this, "LoginButton", null);
        }
    }

    /**
     * Validates the form and builds {customer: {email, password}, device: {id, type: "android"}}.
     * It clears old field errors, hides the keyboard and trims both values, so leading and
     * trailing spaces in the password are dropped as well.
     */
    private Bundle buildLoginBundle() {
        boolean valid = true;
        EditText email = (EditText) findViewById(R.id.txtUsername);
        EditText password = (EditText) findViewById(R.id.txtPassword);
        View viewToShake = null;
        email.setError(null);
        password.setError(null);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        String emailValue = email.getText().toString().trim();
        String passwordValue = password.getText().toString().trim();

        // The password is checked before the email, so the email check wins viewToShake. For
        // example, if both fields are empty, both get field_required errors and focus goes to the
        // email field.
        if (TextUtils.isEmpty(passwordValue)) {
            password.setError(getString(R.string.field_required));
            viewToShake = password;
            valid = false;
        }
        if (TextUtils.isEmpty(emailValue)) {
            email.setError(getString(R.string.field_required));
            viewToShake = email;
            valid = false;
        } else if (!emailValue.matches(AppHelper.EMAIL_PATTERN)) {
            email.setError(getString(R.string.invalid_email));
            viewToShake = email;
            valid = false;
        }

        if (!valid) {
            viewToShake.requestFocus();
            return null;
        }

        Bundle data = new Bundle();
        data.putString("email", emailValue);
        data.putString("password", passwordValue);

        Bundle device = new Bundle();
        device.putString("id", DeviceUtils.getDeviceId(this));
        device.putString("type", "android");

        Bundle input = new Bundle();
        input.putBundle("customer", data);
        input.putBundle("device", device);

        return input;
    }

    final void handleLoginResult(Bundle response) {
		String message = null;
	    boolean failed = true;

        // Only status 2 counts as success; every other status leaves failed true and ends in the
        // alert below.
        switch (response.getInt("_status")) {
            case -2:
                message = getString(R.string.error_no_connection);
                break;
            case 2:
                failed = false;
                // Store token and username
                String token = response.getString("token");
                // A missing or empty token is not stored, but the flow still saves the username
                // and loads the profile.
                if (token != null && token.length() > 0) {
                    AppHelper.setAuthToken(this, token);
                }
                EditText emailInput = (EditText) findViewById(R.id.txtUsername);
                String username = emailInput.getText().toString().trim();
                SharedPreferences.Editor editor = PrefsHelper.getPrefs(this).edit();
                editor.putString("username", username);
                // commit writes synchronously, so the username is on disk before loadProfile
                // starts.
                editor.commit();
                // Load profile
                loadProfile(null, false);
                break;
            case 4:
            case 401:
                // Statuses 4 and 401 show the server's "error" text. It may be replaced just below
                // when the response is a verification error.
                message = response.getString("error");
                break;
            default:
                message = getString(R.string.error_failed);
                break;
        }

        // A 401 with the server's verify-email text becomes the localized verify_email text.
        // LoginFailCallback is told the email is unverified.
        boolean emailMissing = ErrorHandler.isVerificationError(response.getInt("_status"), response);
        if (emailMissing) {
            message = getString(R.string.verify_email);
        }

        if (failed) {
        	// The dialog is dismissed before the alert so the alert is not hidden behind it.
        	// LoginFailCallback receives emailMissing so it can respond to an unverified email.
        	if(loadingDialog != null){
        		loadingDialog.dismiss();
        		loadingDialog = null;	//reset
        	}
            DialogHelper.showAlert(this, getString(R.string.login_fail_title),
                    message, 0, getString(R.string.ok), null, null,
                    new LoginFailCallback(this, emailMissing));
        }
    }

    final void resendConfirmationEmail() {
        // Unlike the other progress dialogs here, this one is cancelable, and
        // WaitingCancelListener handles the cancel. The call is tagged "send_mail".
        ProgressDialogFragment dialog
                = DialogHelper.showProgressResource(this, R.string.waiting, true, new WaitingCancelListener(this));
        ApiCall call = new ApiCall(this);
        call.setEndpoint(AppHelper.getFullUrl(this, "/account/customer/confirmation.json"), "POST");
        call.setResponseParser(new JsonToBundleParser());
        call.setTag("send_mail");
        call.setCallback(new ConfirmationResponseCallback(this, dialog));
        Bundle data = new Bundle();
        Bundle customer = new Bundle();
        EditText emailInput = (EditText) findViewById(R.id.txtUsername);
        // The confirmation goes to whatever the login email field holds, trimmed, sent as
        // {customer: {email}}.
        customer.putString("email", emailInput.getText().toString().trim());
        data.putBundle("customer", customer);
        call.execute(data);
    }

    final void handleConfirmationResult(Bundle response) {
        String message = null;
        boolean showAlert = true;
        // Success (2) shows nothing. Every other status shows an alert.
        switch (response.getInt("_status")) {
            case -2:
                message = getString(R.string.error_no_connection);
                break;
            case 2:
                showAlert = false;
                break;
            case 4:
                // Status 4 joins the list under errors.email with newlines; for example, ["a",
                // "b"] becomes "a\nb". If the "errors" bundle or its "email" list is absent, the
                // resulting exception falls back to the generic failure text.
                try {
                    Bundle errorsBundle = response.getBundle("errors");
                    List<String> errors = errorsBundle.getStringArrayList("email");
                    message = TextUtils.join("\n", errors);
                } catch (Exception e) {
                    message = getString(R.string.error_failed);
                }
                break;
            default:
                message = getString(R.string.error_failed);
                break;
        }
        if (showAlert) {
            DialogHelper.showAlert(this, null, message, 0,
                    getString(R.string.ok), null, null, null);
        }
    }

    /**
     * From a password login, nickName is null. From the social route, it is the provider name
     * passed on by handleSubmitTokenResult. An existing loadingDialog is relabelled instead of
     * being replaced, so only one progress dialog is on screen.
     */
    void loadProfile(String nickName, boolean isNewCustomer) {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressResource(this, R.string.loading_profile, false, null);
        }
        else {
            loadingDialog.setMessageResId(R.string.loading_profile);
        }
        ProfileStore.loadProfile(this, new LoginResultListener(this, isNewCustomer, nickName));
    }

    void submitSocialToken(String provider, String token, String email) {

        // A null token dismisses any dialog, shows a toast and sends no request.
        if (token == null) {

        	if(loadingDialog != null){
        		loadingDialog.dismiss();
        		loadingDialog = null;	//reset
        	}
        	Toast.makeText(this, "Token not retreived", Toast.LENGTH_LONG).show();
            return;
        }
        else if (loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressResource(this, R.string.loading_profile, false, null);
        }
        else {
            loadingDialog.setMessageResId(R.string.loading_profile);
        }

        ApiCall call = new ApiCall(this);
        call.setEndpoint(AppHelper.getFullUrl(this, "/account/social_login.json"), "POST");
        call.setResponseParser(new JsonToBundleParser());
        // The callback keeps the provider and token so that a 412 reply can ask for an email and
        // resubmit the same token.
        call.setCallback(new SocialLoginResponseCallback(this, provider, token));

        // Request body: {provider, token, email only when given, device: {id, type: "android"}}.
        Bundle data = new Bundle();
        data.putString("provider", provider);
        data.putString("token", token);
        if (email != null) {
            data.putString("email", email);
        }
        Bundle device = new Bundle();
        device.putString("id", DeviceUtils.getDeviceId(this));
        device.putString("type", "android");
        data.putBundle("device", device);

        call.execute(data);
        
        // track event
        AppHelper.trackButtonTap(this, "SocialLoginButton", null);
    }

    void handleSubmitTokenResult(Bundle response, String provider, String token) {

        boolean failed = false;
        switch (response.getInt("_status")) {
            case 2:
                // Store token
                String accessToken = response.getString("token");
                if (accessToken != null && accessToken.length() > 0) {
                    AppHelper.setAuthToken(this, accessToken);
                }
                // Load profile
                boolean isNewCustomer = response.getBoolean("is_new_customer");
                // When the server sends a "message", it is shown first, and
                // SubmitTokenDialogCallback continues with the provider and isNewCustomer.
                // Otherwise the profile loads at once.
                if (response.containsKey("message")) {
                    DialogHelper.showAlert(this, null, response.getString("message"), 0,
                            getString(R.string.ok), null, null, new SubmitTokenDialogCallback(this, provider, isNewCustomer));
                }
                else {
                    loadProfile(provider, isNewCustomer);
                }
                break;

            case 4:
                if (response.containsKey("errors")) {
                    // Here "errors" is a top-level string list, unlike the nested errors.email
                    // list read by handleConfirmationResult.
                    List<String> errors = response.getStringArrayList("errors");
                    String message = TextUtils.join("\n", errors);
                    int apiStatus = response.getInt("_response_status");
                    // Status 4 with HTTP 412 returns before the failure handling, so the social
                    // sessions are not signed out and the same token can be resubmitted with an
                    // email.
                    if (apiStatus == 412) {
                        // Email missing
                        showEmailPrompt(message, provider, token);
                        return;
                    }
                    else {
                        DialogHelper.showAlert(this, null, message, 0,
                                getString(R.string.ok), null, null, null);
                    }
                }
                // Status 4 without an "errors" key shows no alert, only the toast below.
                failed = true;
                break;

            case 401:
                DialogHelper.showAlert(this, null, response.getString("error"), 0,
                        getString(R.string.ok), null, null, null);
                failed = true;
                break;

            default:
                failed = true;
        }
        if (failed) {
        	if(loadingDialog != null){
        		loadingDialog.dismiss();
        		loadingDialog = null;	//reset
        	}
        	Toast.makeText(this, "Submit token failed", Toast.LENGTH_LONG).show();
            // Clearing both providers makes the next social attempt start from fresh sessions.
            signOutAll();
        }
    }

    final void showEmailPrompt(String message, String provider, String token) {
        // Any progress dialog is dismissed first so the prompt is not covered by it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (!emailPromptShown) {
            if (message == null) {
                message = getString(R.string.email_needed);
            }
            // When the caller passes no message, the generic email_needed text is used.
            // EmailPromptSubmitListener receives the message, provider and token, and
            // LoginDialogDismissListener handles dismissal.
            DialogHelper.showInput(this, null, message,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, null, getString(R.string.email), 0,
                    getString(R.string.proceed), getString(R.string.cancel), null, false, new LoginDialogDismissListener(this),
                    new EmailPromptSubmitListener(this, message, provider, token));
            emailPromptShown = true;
        }
    }

    @Override
    public void onConnected(Bundle bundle) { }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is restarted at once so the client can serve
        // handleProviderSession later.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    /**
     * Only the first opened state submits a token. A state that is not open clears the flag so the
     * next opening submits again.
     */
    void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // The exception argument is not consulted, and onResume passes null for it.
        if (state.isOpened() && !facebookLoginInProgress) {
            facebookLoginInProgress = true;
            submitSocialToken("facebook", session.getAccessToken(), null);
        } else if (!state.isOpened()) {
            facebookLoginInProgress = false;
        }
    }

    void handleProviderSession(String provider) {
        // Facebook does not finish here; the profile request result goes to FacebookUserCallback.
        if ("facebook".equals(provider)) {
            Request.executeBatchAsync(Request.newMeRequest(
                    Session.getActiveSession(), new FacebookUserCallback(this)));
        }
        else if ("google_oauth2".equals(provider) && googleApiClient.isConnected()) {
            // For Google, the Plus person's id and image are saved when the person is available.
            // The image URL's "sz=50" becomes "sz=200", so "...photo.jpg?sz=50" turns into
            // "...photo.jpg?sz=200", and a URL without "sz=50" stays unchanged.
            Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            if (person != null) {
                ProfileStore.setSocialId(this, person.getId());
                ProfileStore.setImage(this, person.getImage().getUrl()
                        .replace("sz=50", "sz=200"));
            }
        	finishWithResult();
        }
        else {
            // An unknown provider, a null provider, or Google without a connected client goes
            // straight to finishing.
            finishWithResult();
        }
    }

    final void finishWithResult() {
    	if(loadingDialog != null){
    		loadingDialog.dismiss();
    		loadingDialog = null;	//reset
    	}
        setResult(RESULT_OK);
        finish();
    }

    final void signOutAll() {
        // Clearing the default account and then reconnecting leaves the client usable for the next
        // Google sign-in.
        if (googleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
            googleApiClient.connect();
        }
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            // Closing the Facebook session also deletes its cached token, and the resulting
            // non-open state clears facebookLoginInProgress through onSessionStateChanged.
            session.closeAndClearTokenInformation();
        }
    }
}
