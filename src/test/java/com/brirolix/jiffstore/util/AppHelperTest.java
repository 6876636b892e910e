/*
 * Checks AppHelper's rupee and date formatting and its version comparison with fixed inputs, and
 * that clearing the session cookie and the auth token empties the cookie store, the "cookies"
 * preferences and the saved token.
 */
package com.brirolix.jiffstore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.brirolix.jiffstore.network.RequestManager;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    @Test
    public void rupeesHaveTheSignAndTwoDecimals() {
        // Two decimals with rounding: 1234.567 becomes 1234.57, and no thousands separator is
        // added.
        assertEquals("\u20b912.50", AppHelper.formatRupees(12.5f));
        assertEquals("\u20b91234.57", AppHelper.formatRupees(1234.567f));
    }

    @Test
    public void datesGetTheirOrdinal() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The suffix follows the day of the month: 1st, 22nd and 23rd, while 12 and 13 take "th"
        // despite ending in 2 and 3.
        assertEquals("1st Jan", AppHelper.formatDateWithOrdinal(day.parse("2016-01-01")));
        assertEquals("22nd Mar", AppHelper.formatDateWithOrdinal(day.parse("2016-03-22")));
        assertEquals("23rd Mar", AppHelper.formatDateWithOrdinal(day.parse("2016-03-23")));
        assertEquals("12th Mar", AppHelper.formatDateWithOrdinal(day.parse("2016-03-12")));
        assertEquals("13th Mar", AppHelper.formatDateWithOrdinal(day.parse("2016-03-13")));
        // A null date yields an empty string rather than an exception.
        assertEquals("", AppHelper.formatDateWithOrdinal(null));
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts compare as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as text.
        // Since "2" equals "2.0", a missing part counts the same as 0.
        assertTrue(AppHelper.compareVersions("1.10", "1.9") > 0);
        assertTrue(AppHelper.compareVersions("1.2.3", "1.2.4") < 0);
        assertEquals(0, AppHelper.compareVersions("2", "2.0"));
    }

    @Test
    public void loggingOutClearsTokenAndSessionCookie() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppHelper.setAuthToken(context, "t0k3n");
        assertEquals("t0k3n", AppHelper.getAuthToken(context));
        // Called for its effect alone: the cast on the next line needs a CookieManager to be the
        // default handler once it has run.
        RequestManager.getInstance(context);
        CookieManager cookies = (CookieManager) CookieHandler.getDefault();
        HttpCookie session = new HttpCookie("_session", "abc");
        session.setDomain("store.example");
        cookies.getCookieStore().add(URI.create(AppHelper.getBaseUrl(context)), session);

        // A null session cookie must empty both the cookie store and the "cookies" preferences
        // file, and a null token reads back as an empty string.
        AppHelper.setSessionCookie(context, null);
        AppHelper.setAuthToken(context, null);

        assertEquals("", AppHelper.getAuthToken(context));
        assertTrue(cookies.getCookieStore().getCookies().isEmpty());
        assertTrue(context.getSharedPreferences("cookies", 0).getAll().isEmpty());
    }
}
