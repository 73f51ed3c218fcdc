/*
 * Each test opens one entry of the list's options menu with the first-run dialogs already passed,
 * then checks the dialog it shows and what its buttons do. Plain dialogs are found as the latest
 * AlertDialog. The battery dialog is a DialogFragment found by its tag after the first
 * Troubleshooting question is tapped. Buttons that leave the app are checked by the intent the
 * activity starts next, and checkbox choices by the shared preferences returned from
 * AlarmListOptionsTest.pastFirstRun.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** About, Instructions, Troubleshooting, the battery dialog and Invites, opened from the list's menu. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListHelpDialogsTest {
    private SharedPreferences prefs;
    private AlarmListActivity activity;

    @Before
    public void setUp() {
        prefs = AlarmListOptionsTest.pastFirstRun();
        activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the newest AlertDialog after picking the item and fails unless it is showing.
     */
    private AlertDialog menu(int itemId) {
        AlarmListOptionsTest.pickMenu(activity, itemId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aboutShowsTheVersionAndWhatsNew() {
        AlertDialog about = menu(R.id.action_about);
        assertEquals("About", shadowOf(about).getTitle().toString());
        assertEquals("Woodland Alarm v1.14 Release", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());

        about.findViewById(R.id.buttonWhatsNew).performClick();
        // The What's new button opens a second dialog, which becomes the latest one.
        AlertDialog whatsNew = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What's new in version 1.14", shadowOf(whatsNew).getTitle().toString());
    }

    @Test
    public void instructionsOkStoresShowInstructions() {
        AlertDialog dialog = menu(R.id.action_instructions);
        assertEquals("Instructions", shadowOf(dialog).getTitle().toString());
        ((CheckBox) dialog.findViewById(R.id.checkBoxShowTutorial)).setChecked(true);
        AlarmListOptionsTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("ShowInstructionsKey", false));
    }

    /** Opens Troubleshooting and taps its first question, which also opens the battery dialog. */
    private DialogFragment tapAlarmDoesNotGoOff() {
        AlertDialog dialog = menu(R.id.action_troubleshooting);
        ExpandableListView list = dialog.findViewById(R.id.expandable_listview_troubleshooting);
        // Clicking group 0 both expands it and shows the battery dialog; idling lets the fragment
        // transaction commit before the lookup by tag.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(list.isGroupExpanded(0));
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dfBatteryOptimizationNormal");
    }

    @Test
    public void troubleshootingListsQuestionsAndOpensTheBatteryDialog() {
        AlertDialog dialog = menu(R.id.action_troubleshooting);
        ExpandableListView list = dialog.findViewById(R.id.expandable_listview_troubleshooting);
        // Exactly three questions are listed, the first being the one tapAlarmDoesNotGoOff opens.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("The alarm does not go off", list.getExpandableListAdapter().getGroup(0));

        DialogFragment battery = tapAlarmDoesNotGoOff();
        assertTrue(battery.getDialog().isShowing());
        assertEquals("The alarm does not go off", shadowOf((AlertDialog) battery.getDialog()).getTitle().toString());
        // Opened from Troubleshooting, the battery dialog keeps the broken-alarms line hidden.
        assertEquals(TextView.GONE, battery.getDialog().findViewById(R.id.textViewSomethingBrokeTheAlarms).getVisibility());
    }

    @Test
    public void batteryDialogButtonsWork() {
        DialogFragment battery = tapAlarmDoesNotGoOff();
        android.app.Dialog dialog = battery.getDialog();
        // The device line is the build brand and model joined by one space.
        assertEquals(Build.BRAND + " " + Build.MODEL, ((TextView) dialog.findViewById(R.id.textViewDeviceInfo)).getText().toString());

        // Details expands the explanation through an animation.
        dialog.findViewById(R.id.buttonDetails).performClick();
        // Advances the clock one second so the expand animation ends and the text's height is
        // WRAP_CONTENT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, dialog.findViewById(R.id.textViewDetailsMessage).getLayoutParams().height);
        // Translate loads the page through the translator in the app's language.
        dialog.findViewById(R.id.buttonTranslate).performClick();
        // The shadow WebView records the last URL it was asked to load, without loading it.
        String page = shadowOf((WebView) dialog.findViewById(R.id.webViewBatteryOptimization)).getLastLoadedUrl();
        // The page is passed as the failure message; tl=en is expected because the app runs in
        // English here.
        assertTrue(page, page.startsWith("https://translate.google.com/translate?tl=en"));
        // Other issue offers the battery settings and a mail to support.
        dialog.findViewById(R.id.buttonOtherIssue).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Other issue", shadowOf(other).getTitle().toString());
        other.findViewById(R.id.buttonBatteryOptimizerAndroid).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        // The settings request names this app by a package: URI.
        assertEquals("package:com.caldatra.woodlandalarm", settings.getDataString());
        other.findViewById(R.id.buttonContactSupport).performClick();
        // Contact support starts a chooser; the mail intent sits in its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Woodland Alarm Broken alarms", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Don't show again is kept when the dialog closes.
        ((CheckBox) dialog.findViewById(R.id.checkBoxDontShowAgain)).setChecked(true);
        dialog.findViewById(R.id.buttonClose).performClick();
        // Idling lets the dismissal finish before the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("DontShowBrokenAlarmsAgainKey", false));
    }

    @Test
    public void invitesOpensTheSharingCentre() {
        AlarmListOptionsTest.pickMenu(activity, R.id.action_invites);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Invites shows no dialog and opens ActivitySharingCenter straight away.
        assertEquals(ActivitySharingCenter.class.getName(), intent.getComponent().getClassName());
    }
}
