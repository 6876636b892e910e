/*
 * Drives the delivery survey as a push opens it. FeedbackActivity gets the push JSON in the
 * "com.parse.Data" extra, uses its order token to load the question from the test server, and
 * posts the chosen answer. The tests cover an answer accepted once and refused on a second push, a
 * submit with no answer, a submit with the server stopped, and a payload without a token. Each
 * ending path shows an alert whose dismissal starts the assistant home and finishes the survey.
 */
package com.brirolix.jiffstore;

import static com.brirolix.jiffstore.OrdersTest.SEEDED;
import static com.brirolix.jiffstore.SettingsTest.alert;
import static com.brirolix.jiffstore.SettingsTest.screen;
import static com.brirolix.jiffstore.SettingsTest.tap;
import static com.brirolix.jiffstore.SettingsTest.tapAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FeedbackTest extends ServerTestCase {
    /** The survey as PushActivity opens it for an o_feedback push. */
    private static FeedbackActivity fromPush(String payload) {
        // Builds the intent the same way as for a push; setup runs the activity to resumed so its
        // load starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("com.parse.Data", payload);
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static void assertWentHome(FeedbackActivity survey) {
        // The next started activity must be the assistant home, and the survey must be finishing.
        Intent home = shadowOf(survey).getNextStartedActivity();
        assertEquals(OneCartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void aDeliveredOrdersSurveyIsAnsweredOnce() throws Exception {
        // SEEDED is an order token the test server knows, so the question loads.
        FeedbackActivity survey = fromPush("{\"type\":\"o_feedback\",\"token\":\"" + SEEDED + "\"}");
        waitFor(() -> screen(survey).contains("How was your delivery?"));
        assertTrue(screen(survey).containsAll(Arrays.asList("Loved it", "It was okay", "Not happy")));

        ListView answers = survey.findViewById(R.id.lvAnswers);
        tap(answers, "Loved it");
        // Tapping a row checks its box; row 0 holds the first answer.
        assertTrue(((CheckBox) answers.getChildAt(0).findViewById(R.id.btnCheck)).isChecked());
        survey.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Thank you for your feedback!".equals(alert(survey)));
        tapAlert(survey);
        assertWentHome(survey);

        // the server keeps the answer: the same push again is refused
        FeedbackActivity again = fromPush("{\"token\":\"" + SEEDED + "\"}");
        waitFor(() -> alert(again) != null);
        assertEquals("Something went wrong. Please try again.", alert(again));
        tapAlert(again);
        assertWentHome(again);
    }

    @Test
    public void submittingWithNoAnswerChosenAsksForOne() throws Exception {
        FeedbackActivity survey = fromPush("{\"token\":\"" + SEEDED + "\"}");
        waitFor(() -> screen(survey).contains("How was your delivery?"));
        survey.findViewById(R.id.btnSubmit).performClick();
        // With no choice made, the alert appears at once and the survey stays open.
        assertEquals("Please choose an answer first", alert(survey));
        tapAlert(survey);
        assertFalse(survey.isFinishing());
    }

    @Test
    public void aFailedSubmitSaysSoAndGoesHome() throws Exception {
        FeedbackActivity survey = fromPush("{\"token\":\"" + SEEDED + "\"}");
        waitFor(() -> screen(survey).contains("How was your delivery?"));
        tap((ListView) survey.findViewById(R.id.lvAnswers), "Not happy");
        // Stopping the server makes the submit fail as a network error; the survey still goes home
        // after the alert.
        server.stop();
        survey.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> alert(survey) != null);
        assertEquals("No internet connection. Please check your network and try again.", alert(survey));
        tapAlert(survey);
        assertWentHome(survey);
    }

    @Test
    public void aPushWithoutAnOrderTokenGoesHome() {
        FeedbackActivity survey = fromPush("{\"type\":\"o_feedback\"}");
        // Without a token, the error alert is already showing after setup, with no wait for the
        // server.
        assertEquals("Something went wrong. Please try again.", alert(survey));
        tapAlert(survey);
        assertWentHome(survey);
    }
}
