/*
 * Dispatches taps on the login screen: email login and password reset go to LoginActivity,
 * Facebook and Google start their sign-in flows, register opens RegisterActivity, and the social
 * and register taps are logged.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    LoginClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                loginActivity.attemptLogin();
                break;
            case R.id.btnForgot:
                loginActivity.showResetPasswordDialog();
                break;
            case R.id.btnFbLogin:
                // Simulates a click on the btnFbLoginActual view, which runs whatever login
                // handling is attached to it.
                loginActivity.findViewById(R.id.btnFbLoginActual).performClick();
                AppHelper.trackButtonTap(loginActivity, "FacebookLoginButton", null);
                break;
            // The braces give intent and parameters their own scope inside the switch.
            case R.id.btnRegister: {
                Intent intent = new Intent(loginActivity, RegisterActivity.class);
                loginActivity.startActivity(intent);

                // track
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("ListType", "Login");
                AppHelper.trackButtonTap(loginActivity, "RegisterButton", parameters);
                break;
            }
            case R.id.btnGplusLogin:
                // Request code 1012 comes back with the Google sign-in result in the activity's
                // onActivityResult.
                loginActivity.startActivityForResult(new Intent(loginActivity, GoogleLoginActivity.class), 1012);
                AppHelper.trackButtonTap(loginActivity, "GoogleLoginButton", null);
                break;
        }
    }
}
