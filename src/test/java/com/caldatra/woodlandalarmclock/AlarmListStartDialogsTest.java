/*
 * Starts the alarm list activity under different stored preferences and checks which dialog or
 * toast it raises without any user action: the EULA on a fresh install, the overlay permission
 * request when drawing over other apps is refused, the what's-new dialog for a version not yet
 * recorded, and the broken-alarm warning for an enabled alarm that sits in the table unscheduled.
 * setUp begins from empty preferences with overlay permission granted and clears the database
 * singleton and the toast time, and each test adds only the keys its case needs. Dialog buttons
 * are pressed through AlarmListOptionsTest.press so the posted click runs.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.fragment.app.DialogFragment;
import java.time.Duration;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import com.caldatra.woodlandalarm.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** What the alarm list shows by itself when it starts: EULA, overlay permission, what's new, broken alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListStartDialogsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Granted by default, so only the overlay test sees the permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        // Dropping the singleton makes getInstance build a fresh database for this test's
        // application.
        AlarmDatabase.instance = null;
        AlarmHelper.lastToastTime = 0;
    }

    private void acceptedEula() {
        // No VersionNameKey is written, so the what's-new dialog still follows; tests that need a
        // quiet start add "1.14" themselves.
        prefs.edit().putBoolean("installationComplete", true).putBoolean("EulaAcceptedKey", true)
                .putBoolean("ShowInstructionsKey", false).apply();
    }

    private static AlarmListActivity start() {
        // Focus gain is delivered after setup, so start-up work tied to it also runs.
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().windowFocusChanged(true).get();
        // Runs posted and briefly delayed work, so start-up dialogs are showing before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void eulaOnFirstRunIsAcceptedThenInstructionsShow() {
        start();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you for choosing this app", title(eula));
        // Not cancelable, so back cannot skip the EULA.
        assertFalse(shadowOf(eula).isCancelable());
        // Set when the EULA is shown, before it is accepted.
        assertTrue(prefs.getBoolean("WelcomeShownKey", false));

        AlarmListOptionsTest.press(eula, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("EulaAcceptedKey", false));
        // Accepting also records the current version name.
        assertEquals("1.14", prefs.getString("VersionNameKey", null));
        assertEquals("Instructions", title(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void overlayPermissionDialogOpensSettingsOrWarns() {
        acceptedEula();
        // Version stored so the what's-new dialog stays away and the overlay dialog is the only
        // one.
        prefs.edit().putString("VersionNameKey", "1.14").apply();
        ShadowSettings.setCanDrawOverlays(false);
        AlarmListActivity activity = start();
        AlertDialog dialog = overlayDialog(activity);
        assertEquals("Permission required", title(dialog));
        LinearLayout holder = dialog.findViewById(R.id.linearLayoutFixQ);
        // The last child of this layout must be a WebView.
        assertTrue(holder.getChildAt(holder.getChildCount() - 1) instanceof WebView);

        AlarmListOptionsTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings screen is addressed to this app's package through a package: URI.
        assertEquals("package:com.caldatra.woodlandalarm", settings.getDataString());

        String warning = "Warning: without this permission the alarm will not come to the front.";
        // Later, and cancelling, warn that the alarm will not come to the front.
        assertFalse(activity.checkOverlayPermission());
        ShadowLooper.idleMainLooper();
        AlarmListOptionsTest.press(overlayDialog(activity), DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowToast.showedToast(warning));

        // Clearing the recorded toasts makes the next assertion prove that cancelling toasts on
        // its own.
        ShadowToast.reset();
        assertFalse(ShadowToast.showedToast(warning));
        activity.checkOverlayPermission();
        ShadowLooper.idleMainLooper();
        overlayDialog(activity).cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowToast.showedToast(warning));
    }

    private static AlertDialog overlayDialog(AlarmListActivity activity) {
        // The overlay dialog lives in a DialogFragment tagged "dfTestQ", so it is reached through
        // the fragment manager rather than ShadowAlertDialog.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dfTestQ")).getDialog();
    }

    @Test
    public void whatsNewShowsOnceForThisVersion() {
        acceptedEula();
        start();
        AlertDialog whatsNew = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What's new in version 1.14", title(whatsNew));
        // Set when the what's-new dialog is shown.
        assertTrue(prefs.getBoolean("EconomyShownKey", false));
        AlarmListOptionsTest.press(whatsNew, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1.14", prefs.getString("VersionNameKey", null));

        // Clearing the shadow's record lets null mean that no dialog appeared on the second start.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void addEnabledAlarm() {
        // The row is written straight into the table, so nothing is scheduled with AlarmManager
        // for it.
        AlarmDatabase db = AlarmDatabase.getInstance(RuntimeEnvironment.getApplication());
        AlarmSettings alarm = new AlarmSettings();
        alarm.hour = 6;
        alarm.minute = 30;
        alarm.repeatWeekly = true;
        // soundDefault is the flag AlarmListTest shows as the row's on/off toggle, so this alarm
        // counts as enabled.
        alarm.soundDefault = true;
        java.util.Arrays.fill(alarm.daysEnabled, true);
        db.getWritableDatabase().insert("alarm", null, db.toContentValues(alarm));
    }

    /** An enabled alarm that AlarmManager does not hold is reported once, then rescheduled. */
    @Test
    public void brokenAlarmIsReportedThenRescheduled() {
        acceptedEula();
        prefs.edit().putString("VersionNameKey", "1.14").apply();
        addEnabledAlarm();
        AlarmListActivity activity = start();
        // Finding the unscheduled alarm sets this flag.
        assertTrue(prefs.getBoolean("Has_Broken_Alarms_Key", false));
        DialogFragment battery = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dfBatteryOptimizationBroken");
        assertEquals("Warning: broken alarms", title((AlertDialog) battery.getDialog()));

        // A second start in the same test finds the alarm rescheduled by the first, so no warning
        // fragment appears.
        AlarmListActivity again = start();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dfBatteryOptimizationBroken"));
    }

    @Test
    public void brokenAlarmOnlyToastsAfterDontShowAgain() {
        acceptedEula();
        // With the don't-show-again key stored, the warning comes as a toast instead of a dialog.
        prefs.edit().putString("VersionNameKey", "1.14").putBoolean("DontShowBrokenAlarmsAgainKey", true).apply();
        addEnabledAlarm();
        AlarmListActivity activity = start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dfBatteryOptimizationBroken"));
        // The toast can be delayed, so 30 seconds of fake time are run off first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowToast.showedToast("Warning: the system lost the next alarm. Battery optimization may be stopping the app."));
    }
}
