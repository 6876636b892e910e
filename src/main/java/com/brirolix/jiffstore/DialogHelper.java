/*
 * Static helpers that build and show alert, input and progress dialogs. Each resource variant
 * turns its ids into strings, passing null for any id of zero or less, and then calls the matching
 * string variant. showAlert and showAlertOptions fill in default options, and every alert ends in
 * showAlertFull. Each show call catches any exception and logs it, and the methods that return a
 * fragment return null in that case, so callers must allow for a null dialog.
 */
package com.brirolix.jiffstore;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

public class DialogHelper {

	/**
	 * Shows an alert dialog with resources
	 */
	public static AlertDialogFragment showAlertResource(FragmentActivity activity,
			int titleId, int messageId, int iconId,
			int positiveId, int negativeId, int neutralId,
			IntCallback callback) {
		AlertDialogFragment fragment = null;

		// With a null activity nothing is shown and null is returned.
		if (activity != null) {
			// An id above zero is looked up and any other id becomes null; for example, titleId 0
			// gives a null title.
			return showAlert(activity, titleId > 0 ? activity.getString(titleId) : null,
					messageId > 0 ? activity.getString(messageId) : null, iconId,
					positiveId > 0 ? activity.getString(positiveId) : null,
					negativeId > 0 ? activity.getString(negativeId) : null,
					neutralId > 0 ? activity.getString(neutralId) : null, callback);
		}

		return fragment;
	}

	/**
	 * Shows an alert dialog with three custom choices
	 */
	public static AlertDialogFragment showAlert(FragmentActivity activity,
			String title, String message, int icon,
			String positive, String negative, String neutral,
			IntCallback callback) {
		// Defaults are not cancelable, no cancel on outside touch, and no fragment tag.
		return showAlertOptions(activity, title, message,
				icon, positive, negative, neutral, false, false, null, callback);
	}

	/**
	 * Shows a alert dialog with three custom choices and some other options
	 */
	public static AlertDialogFragment showAlertOptions(FragmentActivity activity,
			String title, String message, int icon,
			String positive, String negative, String neutral,
			boolean cancelable, boolean outsideCancel, String fragTag,
			IntCallback callback) {
		// Adds no extra text and centred gravity.
		return showAlertFull(activity, title, message, null, icon, positive,
				negative, neutral, cancelable, outsideCancel, fragTag,
				Gravity.CENTER, callback);
	}

	/**
	 * Shows a alert dialog with three custom choices and some other options
	 */
	public static AlertDialogFragment showAlertFull(FragmentActivity activity,
			String title, String message, String moreText, int icon,
			String positive, String negative, String neutral,
			boolean cancelable, boolean outsideCancel, String tag, int gravity,
			IntCallback callback) {
		AlertDialogFragment fragment = null;

		// A null activity throws at getSupportFragmentManager inside this try, so it also returns
		// null after the fragment was built.
		try {
			fragment
					= AlertDialogFragment.newInstance(title, message,
							moreText, icon, positive, negative, neutral,
							cancelable, outsideCancel, tag, gravity, callback);
			// The tag argument goes into the fragment, but the fragment manager tag is always
			// alert.
			fragment.show(activity.getSupportFragmentManager(), "alert");
		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}

		return fragment;
	}

	/**
	 * Shows a input dialog from some resources
	 */
	public static void showInputResource(FragmentActivity activity,
			int titleId, int messageId, int inputType, String prefix,
			int textId, int limit, int positiveId, int negativeId, int neutralId,
			boolean cancelable, IntCallback intCallback, InputCallback callback) {
		// A null activity shows nothing; no dialog is returned, so results arrive only through the
		// two callbacks.
		if (activity != null) {
			showInput(activity,
					titleId > 0 ? activity.getString(titleId) : null,
					messageId > 0 ? activity.getString(messageId) : null, inputType, prefix,
					textId > 0 ? activity.getString(textId) : null, limit,
					positiveId > 0 ? activity.getString(positiveId) : null,
					negativeId > 0 ? activity.getString(negativeId) : null,
					neutralId > 0 ? activity.getString(neutralId) : null, cancelable,
					intCallback, callback);
		}
	}

	/**
	 * Displays a input dialog with one or more enabled options
	 */
	public static void showInput(FragmentActivity activity,
			String title, String message, int inputType, String prefix,
			String prefill, int limit, String positive, String negative,
			String neutral, boolean cancelable,
			IntCallback intCallback, InputCallback callback) {
		// Input dialogs use the manager tag input, and a failure is only logged.
		try {
			InputDialogFragment.newInstance(title, message, inputType,
					prefix, prefill, limit, positive, negative, neutral, cancelable,
					intCallback, callback)
					.show(activity.getSupportFragmentManager(), "input");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Displays a progress dialog from a string resource
	 */
	public static ProgressDialogFragment showProgressResource(FragmentActivity activity,
			int messageId, boolean cancelable, ActionCallback callback) {
		// Returns null for a null activity, and otherwise whatever showProgress returns, which may
		// also be null.
		if (activity != null) {
			return showProgress(activity,
					messageId > 0 ? activity.getString(messageId) : null,
					cancelable, callback);
		}

		return null;
	}

	/**
	 * Displays a progress dialog
	 */
	public static ProgressDialogFragment showProgress(FragmentActivity activity,
			String message, boolean cancelable, ActionCallback callback) {
		ProgressDialogFragment fragment = null;

		// Shown under the tag progress, with the callback handed to the fragment; a failure logs
		// and returns null.
		try {
			fragment = ProgressDialogFragment.newInstance(message, cancelable, callback);
			fragment.show(activity.getSupportFragmentManager(), "progress");
		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}

		return fragment;
	}
}
