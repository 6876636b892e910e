/*
 * Changes the signed-in customer's password. The Save item in the profile_edit menu checks that
 * both fields are filled and then posts {customer: {current_password, password,
 * password_confirmation}} to the update-password endpoint. PasswordUpdateResponseCallback receives
 * the reply and the progress dialog, and handleEmailError shows the result, either as an alert or
 * by closing the screen.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;


public class PasswordEditActivity extends BaseActivity {

    private EditText oldPasswordField;
    private EditText newPasswordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_edit);

        // Configure actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
        // Search and cart menu items are hidden because they do not apply on this form.
        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        // Get Fields
        oldPasswordField = (EditText) findViewById(R.id.oldPassword);
        newPasswordField = (EditText) findViewById(R.id.newPassword);

        // track screen view
        AppHelper.trackScreenView(this, "PasswordChangeScreen");
    }

    @Override
    protected void onPrepareView() {}

    @Override
    protected void onAfterLayout() {}

    @Override
    protected void onRetry() {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The profile_edit menu supplies mnuSave, which onOptionsItemSelected routes to
        // submitPasswordChange.
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mnuSave:
            	AppHelper.trackButtonTap(this, "UpdatePasswordButton", null);
                submitPasswordChange();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitPasswordChange() {

        boolean valid = true;
        String oldPassword = oldPasswordField.getText().toString().trim();
        String newPassword = newPasswordField.getText().toString().trim();
        View viewToShake = null;
        
        // Both fields are trimmed and checked. The new password is checked last, so when both are
        // empty, focus lands on the new-password field.
        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordField.setError(getString(R.string.field_required));
            viewToShake = oldPasswordField;
            valid = false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordField.setError(getString(R.string.field_required));
            viewToShake = newPasswordField;
            valid = false;
        }
        
        if (!valid) {
            viewToShake.requestFocus();
            return;
        }
        
        // The dialog is passed to PasswordUpdateResponseCallback and is not kept by the activity.
        ProgressDialogFragment ldialog = DialogHelper.showProgressResource(this, R.string.waiting, false, null);
        ApiCall call = new ApiCall(this);
        call.setEndpoint(AppHelper.getFullUrl(this, "/account/update_password.json"), "POST");
        call.setResponseParser(new JsonToBundleParser());
        call.setCallback(new PasswordUpdateResponseCallback(this, ldialog));
        
        Bundle data = new Bundle();
        data.putString("current_password", oldPassword);
        data.putString("password", newPassword);
        // The confirmation is filled from the same new-password value, so the user types it only
        // once.
        data.putString("password_confirmation", newPassword);
        
        Bundle payload = new Bundle();
        payload.putBundle("customer", data);

        call.execute(payload);
    }

    void handleEmailError(Bundle response) {

        String message = null;
        boolean showAlert = true;
        // Status 2 closes the screen with no alert. Status 4 builds its text with
        // AppHelper.joinErrors from the response, -2 shows the no-connection text, and any other
        // status shows the generic failure text.
        switch (response.getInt("_status")) {
            case -2:
                message = getString(R.string.error_no_connection);
                break;
            case 2:
                showAlert = false;
                break;
            case 4:
                message = AppHelper.joinErrors(this, response);
                break;
            default:
                message = getString(R.string.error_failed);
        }
        if (showAlert) {
            DialogHelper.showAlert(this, null, message, 0,
                                   getString(R.string.ok), null, null, null);
        }
        else {
            finish();
        }
    }
}
