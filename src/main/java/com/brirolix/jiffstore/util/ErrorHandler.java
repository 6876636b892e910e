/*
 * Handles the account's email-verification errors. It spots the 401 "verify your email" response,
 * offers a dialog whose OK button resends the confirmation mail, and shows the outcome of that
 * resend. The resend shows a progress dialog; dismissing it cancels the "send_mail" request, and
 * the response dismisses the dialog and reports through showResendError.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.brirolix.jiffstore.DialogHelper;
import com.brirolix.jiffstore.ProgressDialogFragment;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.JsonToBundleParser;

public class ErrorHandler {
	public static boolean isVerificationError(int statusCode, Bundle result) {
		// The "" default keeps the comparison from failing on a missing error key.
		String error = result.getString("error", "");
		// A 401 only counts when the message matches this exact text, ignoring case.
		return (statusCode == 401) &&
				error.equalsIgnoreCase("Please verify your email to continue.");
	}
	
	public static String getVerifyEmailMessage(Context context) {
		return context.getString(R.string.verify_email);
	}

	public static void showVerifyEmailDialog(FragmentActivity activity, String email) {
		DialogHelper.showAlert(activity, null, getVerifyEmailMessage(activity), 0,
				activity.getString(R.string.ok), null, null, new ShowVerifyEmailListener(activity,
						email));
	}
	
	public static void resendConfirmationEmail(FragmentActivity activity, String email) {
		// The cancelable progress dialog's dismiss listener cancels requests with the same
		// "send_mail" tag set below.
		ProgressDialogFragment progressDialog = DialogHelper.showProgressResource(activity,
				R.string.waiting, true, new ResendDismissListener(activity));
		
		ApiCall api = new ApiCall(activity);
		api.setEndpoint(AppHelper.getFullUrl(activity, "/account/customer/confirmation.json"), "POST");
		api.setResponseParser(new JsonToBundleParser());
		api.setTag("send_mail");
		api.setCallback(new ResendResponseListener(progressDialog, activity));
		
		Bundle params = new Bundle();
		Bundle customer = new Bundle();
		customer.putString("email", email);
		// The email is nested under a "customer" Bundle in the request.
		params.putBundle("customer", customer);
		
		api.execute(params);
	}
	
	static void showResendError(FragmentActivity activity, Bundle result) {
		String message;
		boolean show;
		
		// A _status of 2 shows nothing. A status of 4 lists the server's email errors one per
		// line, -2 reports no connection, and every other value shows the generic failure text.
		switch (result.getInt("_status")) {
		case 2:
			message = null;
			show = false;
			break;
		case 4:
			try {
				Bundle errors = result.getBundle("errors");
				// Missing errors or a missing email list throw here and fall back to the generic
				// message.
				message = TextUtils.join("\n", errors.getStringArrayList("email"));
			} catch (Exception e) {
				message = activity.getString(R.string.error_failed);
			}
			show = true;
			break;
		case -2:
			message = activity.getString(R.string.error_no_connection);
			show = true;
			break;
		default:
			message = activity.getString(R.string.error_failed);
			show = true;
			break;
		}
		
		if (show) {
			DialogHelper.showAlert(activity, null, message, 0, activity.getString(R.string.ok), null,
					null, null);
		}
	}
}
