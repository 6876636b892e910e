package com.brirolix.jiffstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;
import com.brirolix.jiffstore.util.ProfileStore;

import java.util.List;

/**
 * Edits the name and email of the signed-in customer. On success the screen closes with RESULT_OK
 * so the profile page reloads.
 */
public class ProfileEditActivity extends android.support.v7.app.AppCompatActivity {

	private EditText nameField;
	private EditText emailField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

		nameField = (EditText) findViewById(R.id.txtName);
		emailField = (EditText) findViewById(R.id.txtEmail);
		Bundle profile = ProfileStore.getProfile(this);
		nameField.setText(profile.getString("name"));
		emailField.setText(profile.getString("email"));
		findViewById(R.id.btnSave).setOnClickListener(new ProfileSaveClickListener(this));

		AppHelper.trackScreenView(this, "ProfileEditScreen");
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

	/**
	 * Checks the fields like the sign-up form, then posts {customer:{name, email}}.
	 */
	void saveProfile() {
		String name = nameField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		View focusView = null;
		nameField.setError(null);
		emailField.setError(null);
		if (!email.matches(AppHelper.EMAIL_PATTERN)) {
			emailField.setError(getString(R.string.invalid_email));
			focusView = emailField;
		}
		if (TextUtils.isEmpty(name)) {
			nameField.setError(getString(R.string.field_required));
			focusView = nameField;
		}
		if (focusView != null) {
			focusView.requestFocus();
			return;
		}

		ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.waiting, false, null);
		ApiCall call = new ApiCall(this);
		call.setEndpoint(AppHelper.getFullUrl(this, "/account/update_profile.json"), "POST");
		call.setResponseParser(new JsonToBundleParser());
		call.setCallback(new ProfileEditLoadCallback(this, progress, email));

		Bundle customer = new Bundle();
		customer.putString("name", name);
		customer.putString("email", email);
		Bundle payload = new Bundle();
		payload.putBundle("customer", customer);
		call.execute(payload);

		AppHelper.trackButtonTap(this, "SaveProfileButton", null);
	}

	/**
	 * On success the saved email becomes the one the sign-in screens prefill. Errors (_status 4)
	 * are listed one per line.
	 */
	void proceedToProfile(Bundle result, String email) {
		String message;
		switch (result.getInt("_status")) {
			case 2:
				PrefsHelper.getPrefs(this).edit().putString("username", email).commit();
				setResult(RESULT_OK);
				finish();
				return;
			case -2:
				message = getString(R.string.error_no_connection);
				break;
			case 4:
				List<String> errors = result.getStringArrayList("errors");
				message = TextUtils.join("\n", errors);
				break;
			default:
				message = getString(R.string.error_failed);
				break;
		}
		DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, null);
	}
}
