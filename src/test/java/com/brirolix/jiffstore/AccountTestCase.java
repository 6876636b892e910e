package com.brirolix.jiffstore;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.Session;
import org.junit.After;
import org.robolectric.Robolectric;

/** Drives the account screens: typing, clicking, and the app's own alert and input dialogs. */
abstract class AccountTestCase extends ServerTestCase {

    @After
    public void forgetTheFacebookSession() {
        Session.setActiveSession(null); // the SDK keeps it in a static, which outlives the test
    }

    static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtUsername, email);
        type(login, R.id.txtPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
    }

    static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the alert (or input prompt) with this tag and gives its message. */
    static String message(FragmentActivity a, String tag) throws Exception {
        waitFor(() -> dialog(a, tag) != null && dialog(a, tag).getView() != null && noProgress(a));
        return ((TextView) dialog(a, tag).getView().findViewById(R.id.lblMessage)).getText().toString();
    }

    /** Presses a dialog's first (positive) button, typing the input first when one is given. */
    static void answer(FragmentActivity a, String tag, String input) throws Exception {
        message(a, tag);
        if (input != null) ((EditText) dialog(a, tag).getView().findViewById(R.id.txtInput)).setText(input);
        View v = dialog(a, tag).getView(), positive = v.findViewById(R.id.btnHPositive);
        (positive.getVisibility() == View.VISIBLE ? positive : v.findViewById(R.id.btnVPositive)).performClick();
    }

    static boolean noProgress(FragmentActivity a) {
        return dialog(a, "progress") == null;
    }
}
