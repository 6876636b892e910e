package com.brirolix.jiffstore.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

 /*
	helpers for the current day and time
 */

public class TimeUtils {

	/**
	 * Uses the device's local time. Hours 0–11 give "morning", 12–15 "afternoon" and 16–23
	 * "evening"; for example, 15:59 is still afternoon.
	 */
	public static String getDayPeriod() {

		/* get date instance**/
		Calendar calendar = Calendar.getInstance();

		/*checks time of the day**/
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		/* if less than 12 o'clock    **/
		if (hour < 12) {
			return "morning";
		}

		/* before 16 o'clock        **/
		if (hour < 16) {
			return "afternoon";
		}

		/* else             **/
		return "evening";
	}

    /* returns day name**/
	public static String getDayName() {

		/* get date instance        **/
		Calendar calendar = Calendar.getInstance();

		/* returns current day        **/
		String day;
		// English names are returned regardless of locale, and isWeekend compares against them.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			day = "Sunday";
			break;
		case Calendar.MONDAY:
			day = "Monday";
			break;
		case Calendar.TUESDAY:
			day = "Tuesday";
			break;
		case Calendar.WEDNESDAY:
			day = "Wednesday";
			break;
		case Calendar.THURSDAY:
			day = "Thursday";
			break;
		case Calendar.FRIDAY:
			day = "Friday";
			break;
		case Calendar.SATURDAY:
			day = "Saturday";
			break;
		default:
			day = "";
			break;
		}
		return day;
	}

	public static boolean isWeekend() {

		/* get current day        **/

		String day = getDayName();

		/* true if the day is a weekend day    **/

		return ("Saturday".equalsIgnoreCase(day) || "Sunday".equalsIgnoreCase(day));
	}

	/**
	 * false when no version has been stored yet or on any error. Otherwise the result follows
	 * AppHelper.compareVersions(stored, installed) being positive.
	 */
	public static boolean isNewerVersionInstalled(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0).versionName;
			SharedPreferences prefs = PrefsHelper.getPrefs(context);
			String prefVersionName = prefs.getString("app_version_string", null);
			return (prefVersionName != null &&
					AppHelper.compareVersions(prefVersionName, versionName) > 0);
		} catch (Exception e) {
			return false;
		}
	}
}
