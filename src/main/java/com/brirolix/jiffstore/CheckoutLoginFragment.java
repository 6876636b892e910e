/*
 * Runs the sign-in step before checkout. Google and email sign-in happen in separate activities,
 * whose results arrive in onActivityResult. Facebook sign-in goes through a hidden LoginButton,
 * and its session changes reach onSessionStateChanged. A social token goes to submitSocialToken,
 * which posts it to the server. handleSubmitResult then saves the auth token and loads the
 * profile, asks for an email when the response status is 412, or shows errors and signs out. The
 * success paths end in proceedToCheckout, which starts phone verification when a token is stored
 * but the phone is unverified, and otherwise asks the host to start loader 19.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.DeviceUtils;
import com.brirolix.jiffstore.util.ProfileStore;

/**
 * Pre-checkout login step. The user can sign in with Google, Facebook or email, register, or
 * continue as a guest, and every route ends in proceedToCheckout or startLoader on the host
 * activity.
 */
public class CheckoutLoginFragment extends IndexedFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // google plus + button
    private View googlePlusButton;

    // Facebook Login
    private View facebookButton;
    /**
     * The real Facebook SDK button. startLogin clicks it from code, while facebookButton is the
     * visible button that goes through the shared click listener.
     */
    private LoginButton facebookLoginButton;

    // email login
    private View emailLoginButton;

    // google + SDK
    private GoogleApiClient googleApiClient;

    // event listener
    LoaderCallbacks listener;
    /**
     * One progress dialog is shared by submitSocialToken, onLoginSuccess, promptForEmail,
     * handleSubmitResult and proceedToCheckout. Null means none is showing, so every dismiss also
     * sets the field back to null and the next step creates a new dialog instead of reusing a
     * dismissed one.
     */
    private ProgressDialogFragment progressDialog = null;
    /**
     * A single listener instance serves all five buttons and tells them apart by view id.
     */
    private final View.OnClickListener clickListener = new CheckoutLoginClickListener(
            this);
    /**
     * promptForEmail sets this flag, and EmailPromptCallback or EmailPromptCancelListener clears
     * it, so this code opens at most one email prompt at a time.
     */
    boolean emailPromptShowing = false;

    // factory method
    public static CheckoutLoginFragment newInstance(Bundle args) {
        // These arguments are passed unchanged to startLoader(19, ...) when checkout goes ahead.
        CheckoutLoginFragment f = new CheckoutLoginFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_precheckout,
                container, false);

        // initialize google + button
        googlePlusButton = rootView.findViewById(R.id.btnGplusLogin);
        googlePlusButton.setOnClickListener(clickListener);

        // initialize facebook
        facebookButton = rootView.findViewById(R.id.btnFbLogin);
        facebookButton.setOnClickListener(clickListener);
        facebookLoginButton = (LoginButton) rootView
                .findViewById(R.id.btnFbLoginActual);
        // Asks Facebook for the email permission. setFragment makes the SDK start its login from
        // this fragment, so the result comes back through onActivityResult, which forwards it to
        // uiLifecycleHelper.
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.setFragment(this);

        // initialize email button
        emailLoginButton = rootView.findViewById(R.id.btnEmailLogin);
        emailLoginButton.setOnClickListener(clickListener);

        // initialize guest checkout button
        Button guestCheckoutButton = (Button) rootView
                .findViewById(R.id.btnContinue);
        guestCheckoutButton.setOnClickListener(clickListener);

        Button registerButton = (Button) rootView.findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(clickListener);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // ensure calling activity can receive events
        try {
            // A host that does not implement LoaderCallbacks fails here at attach time, not later
            // at the first startLoader call.
            listener = (LoaderCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStepDoneListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // connect google api client
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope("profile"))
                .addScope(new Scope("email")).build();

        // connect facebook session
        uiLifecycleHelper = new UiLifecycleHelper(getActivity(),
                sessionCallback);
        // The Facebook helper is created here. onDestroy checks it for null, but onResume,
        // onPause, onSaveInstanceState and onActivityResult assume it already exists.
        uiLifecycleHelper.onCreate(savedInstanceState);

        AppHelper.trackScreenView(getActivity(), "CheckoutLoginScreen");
        AnalyticsTracker.trackCheckout(getActivity(), 1, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop. handleProfileResult and signOutSocial only read
        // Google data while the client is connected.
        googleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Trigger the session state handler if the session is already
        // open or closed.
        Session session = Session.getActiveSession();
        if (session != null
                && (session.isOpened() || session.isClosed())) {
            // Replays a Facebook session that is already open or closed when the fragment resumes,
            // so a session that changed state while the fragment was paused is still handled. The
            // sessionHandled flag stops an open session from being submitted a second time.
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
    public void onStop() {
        super.onStop();

        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment that is destroyed before onActivityCreated has run.
        if (uiLifecycleHelper != null) {
            uiLifecycleHelper.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
    }

    /**
     * Codes 1001 (email) and 1002 (register) go straight to checkout on success. 1012 comes from
     * GoogleLoginActivity and 1013 from OtpActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    proceedToCheckout();
                }
                break;
            case 1012:
                if (resultCode == Activity.RESULT_OK) {
                    // GoogleLoginActivity returns its token in the "data" extra. The token is
                    // submitted under the provider name google_oauth2, which handleProfileResult
                    // later matches.
                    String token = data.getStringExtra("data");
                    submitSocialToken("google_oauth2", token, null);
                }
                break;
            case 1013:
                if (resultCode == Activity.RESULT_OK) {
                    // proceed to checkout
                    proceedToCheckout();
                }
                else {
                    // Leaving phone verification without success closes the whole host activity
                    // instead of returning to this login screen.
                    getActivity().finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

        // Every result, including the codes handled above, is also passed to the Facebook helper
        // so the SDK's own login result reaches the session callback.
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    final void showGuestCheckoutDialog() {
        // In the dialog the sign-up button registers the user and the guest button skips login;
        // GuestCheckoutDialogListener handles both.
        DialogHelper.showAlertFull(getActivity(),
                getString(R.string.continue_as_guest_conf),
                getString(R.string.guest_consequences), null, 0,
                getString(R.string.sign_up),
                getString(R.string.continue_as_guest), null, true, false,
                null, Gravity.START, new GuestCheckoutDialogListener(this));
    }

    /**
     * A provider string other than google, facebook or email does nothing.
     */
    void startLogin(String provider) {
        if (provider.equals("google")) {
            // start use google plus SDK
            startActivityForResult(new Intent(getActivity(),
                            GoogleLoginActivity.class),
                            1012
            );
        } else if (provider.equals("facebook")) {
            // facebook button also used to initiate login
            // by clicking on this button, it will trigger this event
            facebookLoginButton.performClick();
        } else if (provider.equals("email")) {
            // The email login result comes back with request code 1001, which goes straight to
            // proceedToCheckout on success.
            startActivityForResult(new Intent(getActivity(),
                            EmailLoginActivity.class),
                            1001
            );
            // slide in from the bottom
            getActivity().overridePendingTransition(R.anim.slide_up_in,
                    0);
        }
    }

    /**
     * Posts a social token to the server, adding an email when an earlier attempt was asked for
     * one. The response reaches handleSubmitResult through SocialLoginCallback, which carries the
     * same provider and token.
     */
    void submitSocialToken(String provider, String token, String email) {
        // A null token (for example, an OAuth flow that returned nothing) stops here with a toast,
        // and no request is sent.
        if (token == null) {
            // fail
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            Toast.makeText(getActivity(), "Token not retreived",
                    Toast.LENGTH_LONG).show();

        } else {
            // progress dialog
            if (progressDialog == null) {
                // A dialog is created only when none is showing; otherwise only its text changes,
                // so repeated submits never stack dialogs.
                progressDialog = DialogHelper.showProgressResource(
                        getActivity(), R.string.loading_profile,
                        false, null);
            } else {
                progressDialog.setMessageResId(R.string.loading_profile);
            }

            // connect to server to get auth token
            ApiCall api = new ApiCall(getActivity());
            api.setEndpoint(AppHelper.getFullUrl(getActivity(),
                    "/account/social_login.json"), "POST");
            api.setResponseParser(new JsonToBundleParser());
            api.setCallback(new SocialLoginCallback(this, provider, token));

            // send post data
            Bundle data = new Bundle();
            // The request body holds provider, token, an optional email, and a nested device
            // bundle with the device id and type "android".
            data.putString("provider", provider);
            data.putString("token", token);
            if (email != null) {
                data.putString("email", email);
            }

            // device info
            Bundle device = new Bundle();
            device.putString("id", DeviceUtils.getDeviceId(getActivity()));
            device.putString("type", "android");
            data.putBundle("device", device);

            // perform request
            api.execute(data);

            // analytics
            AppHelper.trackButtonTap(getActivity(), "SocialLoginButton",
                    null);
        }
    }

    /**
     * Reads the bundle's _status. Status 2 returns early on success. Status 4 with response status
     * 412 returns early to the email prompt. Every other case, including status 4 without errors
     * and unknown statuses, reaches the failure steps at the end: dismiss the dialog, show a toast
     * and sign out of both social providers.
     */
    void handleSubmitResult(Bundle result, String provider, String token) {
        switch (result.getInt("_status")) {
            case 2:
                // take token if exists and save as auth token
                String authToken = result.getString("token");
                // A missing or empty token leaves the stored auth token as it was.
                if (authToken != null && authToken.length() > 0) {
                    AppHelper.setAuthToken(getActivity(), authToken);
                }

                // determine if it's a new user or not
                boolean isNewCustomer = result.getBoolean("is_new_customer");

                // has message
                if (result.containsKey("message")) {
                    // When the server sends a message, profile loading waits until the user closes
                    // the alert. SocialLoginRetryListener then calls onLoginSuccess.
                    String message = result.getString("message");

                    // alert message dialog
                    DialogHelper.showAlert(getActivity(),
                            null, message, 0, getString(R.string.ok),
                            null, null, new SocialLoginRetryListener(this,
                                    provider, isNewCustomer));

                } else {
                    // no message; try load profile
                    onLoginSuccess(provider, isNewCustomer);
                }

                return;
            case 4:
                // error
                if (result.containsKey("errors")) {
                    // Joins the error list with one entry per line, for example ["a", "b"] becomes
                    // "a\nb". The result is used as the alert text or the email prompt text.
                    String errors = TextUtils.join("\n",
                            result.getStringArrayList("errors"));
                    // 412 means the server wants an email for this social account. The original
                    // token is passed on so the retry can resend it together with the typed email.
                    if (result.getInt("_response_status") == 412) {
                        // email needed
                        promptForEmail(errors, provider, token);
                        return;
                    } else {
                        // alert dialog
                        DialogHelper.showAlert(getActivity(),
                                null, errors, 0, getString(R.string.ok),
                                null, null, null);
                    }
                }
                break;
            case 401:
                // alert dialog
                DialogHelper.showAlert(getActivity(), null,
                        result.getString("error"), 0,
                        getString(R.string.ok), null, null, null);

                break;
        }

        // failed; dismiss progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        Toast.makeText(getActivity(), "Submit token failed",
                Toast.LENGTH_LONG).show();
        // Clears both social sessions so the next attempt starts a new sign-in.
        signOutSocial();
    }

    /**
     * Loads the profile with a progress dialog showing. ProfileUpdateCallback then calls
     * handleProfileResult with the same provider.
     */
    final void onLoginSuccess(String provider, boolean isNewCustomer) {
        // progress dialog
        if (progressDialog == null) {
            progressDialog = DialogHelper.showProgressResource(
                    getActivity(),
                    R.string.loading_profile, false, null);
        } else {
            progressDialog.setMessageResId(R.string.loading_profile);
        }

        // load profile
        ProfileStore.loadProfile(getActivity(),
                new ProfileUpdateCallback(this, isNewCustomer, provider));
    }

    /**
     * If errors is null, the prompt shows the email_needed string. A call made while a prompt is
     * already showing only dismisses the progress dialog.
     */
    final void promptForEmail(String errors, String provider, String token) {
        // dismiss dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // show prompt
        if (!emailPromptShowing) {
            // email prompt
            String message = errors != null ? errors
                    : getString(R.string.email_needed);

            // show alert dialog with edit text
            DialogHelper.showInput(getActivity(), null, message,
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    null, getString(R.string.email), 0,
                    getString(R.string.proceed),
                    getString(R.string.cancel), null, false,
                    new EmailPromptCancelListener(this),
                    new EmailPromptCallback(this, message, provider,
                            token));

            // set flag so that it will not show multiple dialogs
            emailPromptShowing = true;
        }
    }

    /**
     * For facebook, checkout waits for the Graph "me" request, whose FacebookMeCallback calls
     * proceedToCheckout. For google_oauth2, the Plus profile id and photo are copied if the client
     * is connected, and checkout then goes ahead at once. Any other provider goes straight to
     * checkout.
     */
    void handleProfileResult(String provider) {
        if ("facebook".equals(provider)) {
            // load facebook data
            Request.executeBatchAsync(Request.newMeRequest(
                    Session.getActiveSession(), new FacebookMeCallback(this)));

        } else if ("google_oauth2".equals(provider)) {
            // if google plus SDK connected, user data is available
            if (googleApiClient.isConnected()) {
                Person user = Plus.PeopleApi
                        .getCurrentPerson(googleApiClient);
                if (user != null) {
                    ProfileStore.setSocialId(getActivity(), user.getId());

                    // Changes the size parameter in the photo URL, so "...?sz=50" becomes
                    // "...?sz=200". A URL without "sz=50" is left unchanged.
                    String imageUrl = user.getImage()
                            .getUrl().replace("sz=50", "sz=200");
                    ProfileStore.setImage(getActivity(), imageUrl);
                }
            }
            proceedToCheckout();
        } else {
            // proceed with checkout
            proceedToCheckout();
        }
    }

    final void proceedToCheckout() {
        // dismiss dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A stored token with an unverified phone goes to OtpActivity with request code 1013,
        // whose success leads back here. When no token is stored, verification is skipped.
        if (ProfileStore.hasToken(getActivity()) &&
                !ProfileStore.isPhoneVerified(getActivity())) {
            // phone not verified yet, start OTP
            startActivityForResult(new Intent(getActivity(), OtpActivity.class),
                    1013);
        } else {
            // notify listener to continue
            listener.startLoader(19, getArguments(), null);
        }
    }

    final void signOutSocial() {
        if (googleApiClient.isConnected()) {
            // Clearing the default account and then reconnecting keeps the client ready for the
            // next Google sign-in, where an account must be chosen again.
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
            googleApiClient.connect();
        }

        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            // Closing and clearing the token means the next Facebook login opens a new session,
            // which onSessionStateChanged will submit.
            session.closeAndClearTokenInformation();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    /**
     * Reconnects straight after a suspension so later isConnected checks can pass again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // continue connect again
        googleApiClient.connect();
    }

    // for facebook
    private UiLifecycleHelper uiLifecycleHelper;
    /**
     * A field initializer, so the callback exists before onActivityCreated gives it to
     * UiLifecycleHelper.
     */
    private final Session.StatusCallback sessionCallback = new FacebookSessionCallback2(
            this);
    /**
     * Set once an opened session has been submitted, and cleared when the session leaves the
     * opened state. Opened callbacks from both onResume and the SDK therefore submit the token
     * only once for each opening.
     */
    private boolean sessionHandled = false;

    void onSessionStateChanged(Session session,
                               SessionState state, Exception exception) {
        if (state.isOpened() && !sessionHandled) {
            sessionHandled = true;

            // get access token and submit to server
            String token = session.getAccessToken();
            submitSocialToken("facebook", token, null);

        } else if (!state.isOpened()) {
            sessionHandled = false;
        }
    }
}
