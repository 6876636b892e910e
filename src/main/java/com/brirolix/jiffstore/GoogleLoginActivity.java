/*
 * Signs in with a Google account through Google Play services. A GoogleApiClient using the Plus
 * API with profile and email scopes is connected in onStart and disconnected in onStop. Once
 * connected, the account name is handed to GoogleTokenTask; an empty name finishes the screen. A
 * failed connection is resolved either by requesting the GET_ACCOUNTS permission (request 255) or
 * by launching the failure's resolution intent (request 1010). The isResolving and
 * isPermissionRequested flags stop both of these from being started again while one is pending.
 */
package com.brirolix.jiffstore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.brirolix.jiffstore.util.AppHelper;

public class GoogleLoginActivity extends android.support.v7.app.AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient apiClient;
	/**
	 * True while a resolution intent is in flight; further connection failures are ignored until
	 * onActivityResult clears it.
	 */
	private boolean isResolving;
	/**
	 * Prevents a second permission prompt while the first is still pending.
	 */
	private boolean isPermissionRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_login);
		getSupportActionBar().setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

		// Create APIClient.
		apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API).addScope(new Scope("profile")).addScope(new Scope("email")).build();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 1:
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
				// A status of 0 means Play services is available, so no dialog is built.
				if (status == 0) {
					return null;
				}
				if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
					return GooglePlayServicesUtil.getErrorDialog(status, this, 1011);
				}
				return new AlertDialog.Builder(this).setMessage(R.string.plus_generic_error).setCancelable(true).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		switch (requestCode) {
			case 1010:
				isResolving = false;
				// A successful resolution reconnects unless a connection is already in progress.
				// Cancelling or failing the resolution finishes the screen.
				if (responseCode == RESULT_OK && !apiClient.isConnecting()) {
					apiClient.connect();
				} else {
					finish();
				}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		apiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 255:
				isPermissionRequested = false;
				// Once the permission is granted, the client is disconnected and reconnected so
				// the connection is attempted again with it.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					apiClient.disconnect();
					apiClient.connect();
				} else {
					finish();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Failures are ignored while a resolution is pending, and failures with no resolution are
		// also left alone.
		if (!isResolving) {
			if (result.hasResolution()) {
				try {
					resolveConnectionFailure(result);
				} catch (IntentSender.SendIntentException ex) {
					// If the resolution intent cannot be sent, the flag is cleared and a plain
					// reconnect is tried.
					isResolving = false;
					apiClient.connect();
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// The account name is what gets passed on for token fetching. A null or empty name ends
		// the screen.
		String token = Plus.AccountApi.getAccountName(apiClient);
		if (TextUtils.isEmpty(token)) {
			finish();
		} else {
			fetchTokenAsync(token);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Start the connect process again.
		apiClient.connect();
	}

	/**
	 * The GET_ACCOUNTS permission is checked before any resolution. Without it, the user sees
	 * either a rationale alert or the system permission request, and the resolution intent is not
	 * launched.
	 */
	private void resolveConnectionFailure(ConnectionResult result) throws IntentSender.SendIntentException {
		// Missing permission?
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.GET_ACCOUNTS")) {
				// Show an explanation to the user.
				DialogHelper.showAlertResource(this, 0, R.string.contacts_permission_denied, 0, R.string.ok, 0, 0, new GoogleLoginDismissListener(this));
			} else {
				// No need to ask the user for permission. Just ask for it.
				// But wait, it may have been already asked for permission.
				if (!isPermissionRequested) {
					// Set the flag to signal that permission has been asked.
					isPermissionRequested = true;
					// Ask the user for the permission.
					android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.GET_ACCOUNTS"}, 255);
				}
			}
		} else {
			// Resolve the connection failure.
			isResolving = true;
			// isResolving is set before launching, so failures reported during the resolution do
			// not start another one.
			startIntentSenderForResult(result.getResolution().getIntentSender(), 1010, null, 0, 0, 0);
		}
	}

	private void fetchTokenAsync(String accountName) {
		// Token fetching runs in GoogleTokenTask, off the connection callback.
		new GoogleTokenTask(this).execute(accountName);
	}
}
