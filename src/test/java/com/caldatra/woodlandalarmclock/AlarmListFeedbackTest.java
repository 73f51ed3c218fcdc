/*
 * Opens the list's Feedback entry with the first-run dialogs already passed and checks the intent
 * each choice starts. Each call to choose answers the satisfaction question positively, clicks one
 * button, confirms a dialog that button may open and takes the next started activity. Mail choices
 * must start a chooser wrapping a send intent with device info in its text. Web choices must start
 * a view intent for their page. The final part takes the neutral answer instead and checks its
 * mail and the rating flag.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import com.caldatra.woodlandalarm.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Feedback menu entry: each choice starts its mail or web intent. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListFeedbackTest {
    private SharedPreferences prefs;
    private AlarmListActivity activity;

    @Before
    public void setUp() {
        prefs = AlarmListOptionsTest.pastFirstRun();
        activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the satisfaction question, then returns the dialog that follows. */
    private AlertDialog answer(int which) {
        AlarmListOptionsTest.pickMenu(activity, R.id.action_feedback);
        // The first dialog asks whether the user is satisfied; BUTTON_POSITIVE leads to the
        // choices dialog and BUTTON_NEUTRAL to a mail asking what can be done better.
        AlarmListOptionsTest.press(ShadowAlertDialog.getLatestAlertDialog(), which);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a button of the satisfied user's dialog and, when it opens a dialog, its OK. */
    private Intent choose(int buttonId) {
        AlertDialog choices = answer(DialogInterface.BUTTON_POSITIVE);
        choices.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        // Some buttons open another dialog that needs OK before any intent starts; others start
        // their intent at once and leave the choices dialog as the latest.
        if (next != choices) {
            AlarmListOptionsTest.press(next, DialogInterface.BUTTON_POSITIVE);
        }
        // getNextStartedActivity takes and removes the intent, so each choose call sees only its
        // own.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertMail(Intent chooser, String subject) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Woodland Alarm " + subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("--- DEVICE INFO ---"));
        // A selector with a mailto: data string limits the chooser to apps that handle mail.
        assertEquals("mailto:", mail.getSelector().getDataString());
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void eachFeedbackChoiceStartsItsIntent() {
        assertView(choose(R.id.buttonRateApp), "https://localhost:8443/store/apps/details?id=com.caldatra.woodlandalarm");
        // Choosing to rate also stores RatedKey.
        assertTrue(prefs.getBoolean("RatedKey", false));
        assertMail(choose(R.id.buttonBugReportPositive), "Bug report");
        assertMail(choose(R.id.buttonFeatureRequest), "Feature request");
        assertMail(choose(R.id.buttonQuestionsComments), "Questions and comments");
        assertView(choose(R.id.buttonSupportUs), "https://www.app-maker.example/supportus.html");
        assertView(choose(R.id.buttonDeveloperSite), "https://www.appmaker.example/index.html");
        assertView(choose(R.id.buttonFacebook), "https://localhost:8443/social/");

        // RatedKey is removed first, so the check after the neutral path shows that path sets it.
        prefs.edit().remove("RatedKey").apply();
        AlarmListOptionsTest.press(answer(DialogInterface.BUTTON_NEUTRAL), DialogInterface.BUTTON_POSITIVE);
        assertMail(shadowOf(activity).getNextStartedActivity(), "What can we do better?");
        assertTrue(prefs.getBoolean("RatedKey", false));
    }
}
