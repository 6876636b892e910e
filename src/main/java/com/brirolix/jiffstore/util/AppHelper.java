package com.brirolix.jiffstore.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolix.jiffstore.BaseFragment;
import com.brirolix.jiffstore.LineItemRepository;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.widget.EditTextEx;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * App-wide static helpers: server URLs, login token and session cookie, the shared repository,
 * formatting, keyboard and system actions, notifications and the analytics trackers.
 */
public class AppHelper {
	/** What the sign-in, registration, address and prompt screens accept as an e-mail address. */
	public static final String EMAIL_PATTERN = "(\\w([-._\\w]*\\w)?@\\w[-._\\w]*\\w\\.\\w{2,})";

	/**
	 * When true, BaseFragment gives every transition a zero-length fade.
	 */
	public static boolean enabled = false;

	private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
	private static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";
	private static final String MAT_ADVERTISER_ID = "YOUR_MAT_ADVERTISER_ID";
	private static final String MAT_CONVERSION_KEY = "YOUR_MAT_CONVERSION_KEY";
	private static final String NOTIFICATION_CHANNEL = "jiffstore";

	private static LineItemRepository sharedClient;
	private static Context sharedClientContext;
	private static BaseFragment shopCart;
	private static EditTextEx focusedEditText;
	private static Tracker googleAnalyticsTracker;
	private static MobileAppTracker mobileAppTracker;

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= 21;
	}

	public static boolean isJellyBeanMr1OrLater() {
		return Build.VERSION.SDK_INT >= 17;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Compares dotted versions part by part as numbers, a missing part counting as 0: positive when
	 * first is newer, e.g. "1.10" against "1.9", 0 when equal ("2" and "2.0"). A part that is not a
	 * number throws NumberFormatException.
	 */
	public static int compareVersions(String first, String second) {
		String[] a = first.split("\\.");
		String[] b = second.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	public static <T> List<T> toList(T item) {
		List<T> list = new ArrayList<>();
		list.add(item);
		return list;
	}

	/**
	 * The server is read from the system property jiffstore.base_url.
	 */
	public static String getBaseUrl(Context context) {
		return System.getProperty("jiffstore.base_url", "https://store.example");
	}

	public static String getFullUrl(Context context, String path) {
		return getBaseUrl(context) + path;
	}

	/**
	 * The reply's "errors" list one per line, or the generic failure text when the reply carries
	 * none.
	 */
	public static String joinErrors(Context context, Bundle reply) {
		List<String> errors = reply.getStringArrayList("errors");
		return errors != null ? TextUtils.join("\n", errors) : context.getString(R.string.error_failed);
	}

	public static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null token logs the user out.
	 */
	public static void setAuthToken(Context context, String token) {
		if (token == null) {
			PrefsHelper.getPrefs(context).edit().remove("auth_token").commit();
		} else {
			PrefsHelper.getPrefs(context).edit().putString("auth_token", token).commit();
		}
	}

	/**
	 * Never null: "" when no token is stored.
	 */
	public static String getAuthToken(Context context) {
		return PrefsHelper.getPrefs(context).getString("auth_token", "");
	}

	/**
	 * Stores a Set-Cookie value for the server in the cookie store that RequestManager installs
	 * over PersistentCookieStore. A null value clears the session cookie.
	 */
	public static void setSessionCookie(Context context, String cookie) {
		if (cookie == null) {
			clearSessionCookie(context);
			return;
		}
		RequestManager.getInstance(context);
		try {
			CookieHandler.getDefault().put(URI.create(getBaseUrl(context)),
					Collections.singletonMap("Set-Cookie", Collections.singletonList(cookie)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the PersistentCookieStore that the request queue uses, in memory and in its
	 * "cookies" preferences.
	 */
	public static void clearSessionCookie(Context context) {
		// Building the RequestManager installs its CookieManager as the default handler.
		RequestManager.getInstance(context);
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
	}

	/**
	 * Opens the home screen of the current mode over the existing one and finishes the activity.
	 * The screens are named, not imported, so that this helper does not depend on them.
	 */
	public static void openHomeScreen(Activity activity) {
		Intent intent = new Intent().setClassName(activity, isOneCartMode(activity)
				? "com.brirolix.jiffstore.OneCartActivity" : "com.brirolix.jiffstore.HomeActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * One repository for the application. Callers may close it; it reopens on the next call.
	 */
	public static synchronized LineItemRepository getSharedClient(Context context) {
		Context appContext = context.getApplicationContext();
		if (sharedClient == null || sharedClientContext != appContext) {
			sharedClient = new LineItemRepository(appContext);
			sharedClientContext = appContext;
		}
		return sharedClient;
	}

	/**
	 * One-cart mode opens OneCartActivity in place of HomeActivity. On unless the pref
	 * one_cart_mode is set to false.
	 */
	public static boolean isOneCartMode(Context context) {
		return PrefsHelper.getPrefs(context).getBoolean("one_cart_mode", true);
	}

	public static void setShopCart(BaseFragment fragment) {
		shopCart = fragment;
	}

	/**
	 * The fragment whose activity was created last.
	 */
	public static BaseFragment getShopCart() {
		return shopCart;
	}

	public static void setFocusedEditText(EditTextEx editText) {
		focusedEditText = editText;
	}

	public static EditTextEx getFocusedEditText() {
		return focusedEditText;
	}

	public static void incrementCoachHomeCount(Context context) {
		int count = PrefsHelper.getPrefs(context).getInt("coach_home_show_count", 0);
		PrefsHelper.getPrefs(context).edit().putInt("coach_home_show_count", count + 1).commit();
	}

	public static MixpanelAPI getMixpanel(Context context) {
		return MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
	}

	public static MixpanelAPI getAnalyticsTracker(Context context) {
		return getMixpanel(context);
	}

	public static void flushMixpanel(Context context) {
		getMixpanel(context).flush();
	}

	/**
	 * Sends the tap as a Mixpanel event of that name; props may be null.
	 */
	public static void trackButtonTap(Context context, String event, Map<String, String> props) {
		getMixpanel(context).track(event, props == null ? null : new JSONObject(props));
	}

	public static void trackScreenView(Context context, String screen) {
		getMixpanel(context).track(screen, null);
	}

	/**
	 * For a new customer: links the events sent so far to the stored profile id. Does nothing
	 * while no profile is loaded.
	 */
	public static void identifyUser(Context context) {
		if (ProfileStore.isProfileLoaded(context)) {
			getMixpanel(context).alias(String.valueOf(ProfileStore.getProfile(context).getInt("id")), null);
		}
	}

	/**
	 * Identifies the events and the people record by the stored profile id and sets its name,
	 * email and phone. Does nothing while no profile is loaded.
	 */
	public static void identifyUserWithProfile(Context context) {
		if (!ProfileStore.isProfileLoaded(context)) {
			return;
		}
		Bundle profile = ProfileStore.getProfile(context);
		String id = String.valueOf(profile.getInt("id"));
		MixpanelAPI mixpanel = getMixpanel(context);
		mixpanel.identify(id);
		mixpanel.getPeople().identify(id);
		mixpanel.getPeople().set("$name", profile.getString("name"));
		mixpanel.getPeople().set("$email", profile.getString("email"));
		mixpanel.getPeople().set("$phone", profile.getString("phone"));
	}

	public static synchronized Tracker getGoogleAnalyticsTracker(Context context) {
		if (googleAnalyticsTracker == null) {
			googleAnalyticsTracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(GA_TRACKING_ID);
		}
		return googleAnalyticsTracker;
	}

	public static synchronized MobileAppTracker getMobileAppTracker(Context context) {
		if (mobileAppTracker == null) {
			mobileAppTracker = MobileAppTracker.init(context.getApplicationContext(), MAT_ADVERTISER_ID, MAT_CONVERSION_KEY);
		}
		return mobileAppTracker;
	}

	/**
	 * Rupee sign and two decimals, e.g. 12.5 gives "\u20b912.50".
	 */
	public static String formatRupees(float amount) {
		return String.format(Locale.US, "\u20b9%.2f", amount);
	}

	/**
	 * Day with its ordinal and the short month, e.g. "5th Jan", "22nd Mar". A null date gives "".
	 */
	public static String formatDateWithOrdinal(Date date) {
		if (date == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String suffix;
		if (day >= 11 && day <= 13) {
			suffix = "th";
		} else if (day % 10 == 1) {
			suffix = "st";
		} else if (day % 10 == 2) {
			suffix = "nd";
		} else if (day % 10 == 3) {
			suffix = "rd";
		} else {
			suffix = "th";
		}
		return day + suffix + " " + new SimpleDateFormat("MMM", Locale.US).format(date);
	}

	/**
	 * The text in the given Typeface style (NORMAL, BOLD...) over its whole length.
	 */
	public static CharSequence makeSpannable(Context context, CharSequence text, int style) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new StyleSpan(style), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public static CharSequence makeSpannableText(Context context, int resId, int style) {
		return makeSpannable(context, context.getText(resId), style);
	}

	/**
	 * The notification caption: the saved app_caption, else the app name.
	 */
	public static String getAppCaption(Context context) {
		return PrefsHelper.getPrefs(context).getString("app_caption", context.getString(R.string.app_name));
	}

	/**
	 * Puts the view back on the default typeface, which password fields replace with monospace.
	 */
	public static void resetTextView(TextView view) {
		view.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * A notification with the caption as sub-text that cancels itself when tapped. priority is a
	 * NotificationCompat priority and defaults a set of Notification.DEFAULT_* flags. With a
	 * picture, the expanded view shows it under the text.
	 */
	public static Notification buildNotification(Context context, int icon, String title, String text,
			String caption, int priority, Bitmap bigPicture, PendingIntent intent, int defaults) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setSubText(caption)
				.setPriority(priority)
				.setDefaults(defaults)
				.setContentIntent(intent)
				.setAutoCancel(true);
		if (bigPicture != null) {
			builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(text));
		}
		return builder.build();
	}

	public static int booleanToInt(boolean value) {
		return value ? 1 : 0;
	}

	public static boolean intToBoolean(int value) {
		return value != 0;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void dialNumber(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * A short toast with the icon left of the text.
	 */
	public static void showToast(Context context, String text, int iconRes) {
		TextView view = new TextView(context);
		view.setBackgroundResource(android.R.drawable.toast_frame);
		view.setText(text);
		view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
