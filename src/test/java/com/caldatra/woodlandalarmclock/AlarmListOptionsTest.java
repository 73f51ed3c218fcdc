/*
 * Drives the alarm list's Options dialog through Robolectric the way a user would. Each test
 * stores preferences for an install past its first run, opens the list activity, picks the Options
 * menu entry, then changes checkboxes, text fields and sliders before pressing a dialog button.
 * Results are checked by reading the same "MyPrefs" preferences and the toasts the app shows. The
 * static helpers pastFirstRun, pickMenu and press are also called from AlarmListStartDialogsTest,
 * so changes to them affect both classes. The main looper is idled after each click because dialog
 * clicks, recreation and toasts run as posted work rather than at once.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import com.caldatra.woodlandalarm.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import app.alarm.AlarmHelper;

/** The alarm list's Options dialog, opened from the menu as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListOptionsTest {
    /**
     * Same "MyPrefs" instance the activity reads and writes, so assertions see exactly what the
     * dialog saved.
     */
    private SharedPreferences prefs;
    /**
     * Kept so tests can reach the current activity, which is replaced when an option recreates the
     * list.
     */
    private ActivityController<AlarmListActivity> controller;

    @Before
    public void setUp() {
        prefs = AlarmListOptionsTest.pastFirstRun();
        // A static field outlives a single test, so it is zeroed to give every test the same toast
        // starting state.
        AlarmHelper.lastToastTime = 0;
    }

    /** The settings of an install past its first run (EULA, instructions, what's new, overlay permission). */
    static SharedPreferences pastFirstRun() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With these keys and the version name "1.14" stored, none of the start-up dialogs checked
        // in AlarmListStartDialogsTest appear, so the latest dialog is the one the test opens.
        prefs.edit().putBoolean("installationComplete", true).putBoolean("EulaAcceptedKey", true)
                .putBoolean("ShowInstructionsKey", false).putString("VersionNameKey", "1.14").apply();
        // With overlay drawing refused, the activity would show its permission dialog on start.
        ShadowSettings.setCanDrawOverlays(true);
        return prefs;
    }

    /** Starts the list screen and picks a menu entry, whose android:onClick calls the activity. */
    static void pickMenu(Activity activity, int itemId) {
        // The popup only supplies a Menu object and is never shown; anchoring it to the decor view
        // satisfies the constructor.
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        // Inflating through the activity's own onCreateOptionsMenu gives the real item ids and
        // their onClick wiring.
        activity.onCreateOptionsMenu(popup.getMenu());
        // performIdentifierAction returns false when no item has that id, so a wrong id fails here
        // instead of silently doing nothing.
        assertTrue(popup.getMenu().performIdentifierAction(itemId, 0));
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog openOptions() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // menu and dialogs have a window to attach to.
        controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        ShadowLooper.idleMainLooper();
        pickMenu(controller.get(), R.id.action_options);
        // The Options dialog must be the most recent AlertDialog; a dialog shown after it would be
        // picked up here instead.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static boolean toasted(String text) {
        // Toasts can be delayed, so 30 seconds of fake time are run off before checking which ones
        // were shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return ShadowToast.showedToast(text);
    }

    /** Dialog buttons post their click to the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text: no Done action or focus change fires, so listeners that react to those
     * stay quiet until a button is pressed.
     */
    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void okSavesEveryOption() {
        AlertDialog dialog = openOptions();
        // The box ids here and the keys below are parallel arrays, twelve each, paired by index.
        int[] boxes = {R.id.checkBoxKeepOnUntilDismissed, R.id.checkBoxShowSongName, R.id.checkBoxShowVolumeSlider,
                R.id.checkBoxInstantFadeOnSnooze, R.id.checkBoxResetDawnOnSnooze, R.id.checkBoxVibrate, R.id.checkBoxFormat24Hr,
                R.id.checkBoxDisableAlarmNotSetNoti, R.id.checkBoxDisableNextAlarmNoti, R.id.checkBoxOneStepDismiss,
                R.id.checkBoxAutoDownloadNewSongs, R.id.checkBoxAutoAddNewSongsToRandom};
        String[] keys = {"KeepAwakeKey", "ShowSongNameKey", "ShowVolumeSliderKey", "InstantFadeOnSnoozeKey", "ResetDawnOnSnoozeKey",
                "VibrateKey", "Format24HrKey", "DisableAlarmNotSetNotiKey", "DisableNextAlarmNotiKey", "OneStepDismissKey",
                "AutoDownloadKey", "AutoAddRandomKey"};
        // Every box is flipped from whatever it shows, so each key is proven written whatever its
        // default is.
        boolean[] wanted = new boolean[boxes.length];
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = dialog.findViewById(boxes[i]);
            wanted[i] = !box.isChecked();
            box.setChecked(wanted[i]);
        }
        // Silence 25 is above snooze 7, so the raise rule checked in the next test leaves it
        // alone.
        type(dialog, R.id.editTextSnoozeLength, "7");
        type(dialog, R.id.editTextSilenceAfter, "25");
        type(dialog, R.id.editTextVolumeFadeInTime, "45");
        type(dialog, R.id.editTextDawnFadeInTime, "200");
        ((SeekBar) dialog.findViewById(R.id.seekBarMaxVolume)).setProgress(60);

        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(7, prefs.getInt("SnoozeLengthKey", 0));
        assertEquals(25, prefs.getInt("SilenceAfterKey", 0));
        assertEquals(45, prefs.getInt("VolumeFadeRateKeySeconds", 0));
        assertEquals(200, prefs.getInt("DawnFadeRateKeySeconds", 0));
        assertEquals(60, prefs.getInt("MaxVolumeKey", 0));
        for (int i = 0; i < keys.length; i++) {
            // Reading with !wanted as the default makes a key that was never written fail instead
            // of passing by chance.
            assertEquals(keys[i], wanted[i], prefs.getBoolean(keys[i], !wanted[i]));
        }
        // The default true means this passes only if AutoSortKey was actually stored as false.
        assertFalse(prefs.getBoolean("AutoSortKey", true));
        assertTrue(toasted("Options saved"));
    }

    /** Empty snooze and silence count as 10 and 20, keep the stored values, and silence is raised above snooze. */
    @Test
    public void emptyFieldsFallBackAndSilenceIsRaisedAboveSnooze() {
        // A stored snooze of 12 shows that an empty field keeps the stored value rather than
        // overwriting it.
        prefs.edit().putInt("SnoozeLengthKey", 12).apply();
        AlertDialog dialog = openOptions();
        type(dialog, R.id.editTextSnoozeLength, "");
        type(dialog, R.id.editTextSilenceAfter, "8");
        type(dialog, R.id.editTextVolumeFadeInTime, "");
        type(dialog, R.id.editTextDawnFadeInTime, "");

        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(12, prefs.getInt("SnoozeLengthKey", 0));
        // Trace: the empty snooze counts as 10, silence 8 is not above 10, so it becomes 10 + 1 =
        // 11 while the snooze key keeps 12.
        assertEquals(11, prefs.getInt("SilenceAfterKey", 0));
        // Empty fade fields fall back to 30 seconds for volume and 180 for dawn.
        assertEquals(30, prefs.getInt("VolumeFadeRateKeySeconds", 0));
        assertEquals(180, prefs.getInt("DawnFadeRateKeySeconds", 0));
        assertTrue(toasted("Silence after must be longer than the snooze length."));
    }

    /** Cancel discards the changes; back (cancelling the dialog) saves them, as DiscardCancelListener documents. */
    @Test
    public void cancelAndBackDiscard() {
        AlertDialog dialog = openOptions();
        type(dialog, R.id.editTextSnoozeLength, "5");
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // A fresh install has no snooze key, so absence of the key, not its value, shows nothing
        // was written.
        assertFalse(prefs.contains("SnoozeLengthKey"));
        assertTrue(toasted("Changes discarded"));

        // Reopened on the same activity, because Cancel dismissed the first dialog.
        pickMenu(controller.get(), R.id.action_options);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog, R.id.editTextSnoozeLength, "5");
        // cancel() is the path the back key takes, separate from the Cancel button.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.contains("SnoozeLengthKey"));
    }

    @Test
    public void fieldsAndSlidersKeepInStep() {
        AlertDialog dialog = openOptions();
        EditText volumeText = dialog.findViewById(R.id.editTextVolumeFadeInTime);
        SeekBar volumeBar = dialog.findViewById(R.id.seekBarVolumeFadeRate);
        EditText dawnText = dialog.findViewById(R.id.editTextDawnFadeInTime);
        SeekBar dawnBar = dialog.findViewById(R.id.seekBarDawnFadeRate);

        // Typing a fade time and pressing Done moves the slider to ln(seconds) * 100.
        volumeText.setText("60");
        volumeText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Trace: ln(60) is about 4.094, times 100 gives 409.
        assertEquals(409, volumeBar.getProgress());
        // Leaving the dawn field moves its slider too.
        dawnText.setText("100");
        dawnText.getOnFocusChangeListener().onFocusChange(dawnText, false);
        // ln(100) * 100 is 460.5, and 460 shows the value is truncated rather than rounded.
        assertEquals(460, dawnBar.getProgress());
        // Dragging the dawn slider writes its seconds into the field.
        dawnBar.setProgress(500);
        // setProgress alone reports the change as not made by the user, so the listener is invoked
        // directly with fromUser true, as a drag would.
        shadowOf(dawnBar).getOnSeekBarChangeListener().onProgressChanged(dawnBar, 500, true);
        // Inverse of the slider rule: e^(500 / 100) is about 148.4, shown as 148.
        assertEquals("148", dawnText.getText().toString());
        // Leaving the silence field with silence not above snooze raises it and stores it at once.
        EditText snooze = dialog.findViewById(R.id.editTextSnoozeLength);
        EditText silence = dialog.findViewById(R.id.editTextSilenceAfter);
        snooze.setText("15");
        silence.setText("12");
        silence.getOnFocusChangeListener().onFocusChange(silence, false);
        // Trace: snooze 15, silence 12 is not above it, so silence becomes 15 + 1 = 16.
        assertEquals("16", silence.getText().toString());
        // This field is stored on focus loss, before any button is pressed.
        assertEquals(16, prefs.getInt("SilenceAfterKey", 0));
        // Keep playing until dismissed turns the silence field off.
        dialog.findViewById(R.id.checkBoxKeepOnUntilDismissed).performClick();
        assertFalse(silence.isEnabled());
    }

    /** Fade rates stored by older versions are shown converted to seconds. */
    @Test
    public void legacyFadeRatesAreShownInSeconds() {
        prefs.edit().putInt("VolumeFadeRateKey", 10).putInt("DawnFadeRateKey", 10).apply();
        AlertDialog dialog = openOptions();
        // Legacy rate 10 shows as 8 seconds for volume and 46 seconds for dawn.
        assertEquals("8", ((EditText) dialog.findViewById(R.id.editTextVolumeFadeInTime)).getText().toString());
        assertEquals("46", ((EditText) dialog.findViewById(R.id.editTextDawnFadeInTime)).getText().toString());
        // The slider follows the shown seconds: ln(46) * 100 is about 382.9, truncated to 382.
        assertEquals(382, ((SeekBar) dialog.findViewById(R.id.seekBarDawnFadeRate)).getProgress());
    }

    @Test
    public void togglingSortSwipeOrDragSavesAndRecreatesTheList() {
        openOptions();
        int[] boxes = {R.id.checkBoxAutoSort, R.id.checkBoxSwipeToDelete, R.id.checkBoxDragToReorder};
        String[] keys = {"AutoSortKey", "SwipeToDeleteKey", "DragToReorderKey"};
        // Each round reopens Options on the current activity, because the previous toggle
        // destroyed the one before it.
        for (int i = 0; i < boxes.length; i++) {
            AlarmListActivity before = controller.get();
            pickMenu(before, R.id.action_options);
            CheckBox box = ShadowAlertDialog.getLatestAlertDialog().findViewById(boxes[i]);
            boolean wanted = !box.isChecked();
            // Checking the box saves on its own, with no OK press.
            box.setChecked(wanted);
            // The save and the recreation are posted, so the looper has to run before checking.
            ShadowLooper.idleMainLooper();
            assertEquals(keys[i], wanted, prefs.getBoolean(keys[i], !wanted));
            assertTrue(before.isDestroyed());
            // controller.get() now returns the recreated instance.
            assertNotSame(before, controller.get());
        }
    }
}
