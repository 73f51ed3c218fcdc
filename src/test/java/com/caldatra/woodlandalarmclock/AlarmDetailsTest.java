/*
 * Drives the list screen and the details screen together under Robolectric, reaching the details
 * screen only through the intent the list starts for a result. openDetails runs a user action on
 * the list, takes the started intent, stops the list and builds the details screen from that
 * intent. returnToList then destroys the finished details screen, hands its result back to the
 * list and resumes it, and that is where the list reports and toasts. Tests check rows in
 * AlarmDatabase, the next alarm clock in the shadow AlarmManager, toasts and the RecyclerView
 * rows. Static state in AlarmDatabase and AlarmHelper is cleared before each test.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The details screen as the list opens it: add, cancel, edit, delete, preview; and the list row's delete and toggle. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDetailsTest {
    /**
     * listController and request are set by startList and openDetails and read by returnToList, so
     * each test must call them in that order.
     */
    private ActivityController<AlarmListActivity> listController;
    private AlarmListActivity list;
    private Intent request;
    private ActivityController<AlarmDetailsActivity> detailsController;

    @Before
    public void setUp() {
        // These static fields keep their values from one test to the next in the same run, so each
        // is reset before the activities are built.
        AlarmDatabase.instance = null;
        AlarmHelper.settings = null;
        AlarmHelper.toastDeadline = Long.MAX_VALUE;
        AlarmHelper.mediaTypeDialog = null;
        AlarmHelper.soundPickerDialog = null;
        AlarmHelper.alarmToneErrorDialog = null;
        AlarmHelper.lastToastTime = 0;
    }

    /** Toasts are queued one after another on the main looper; this lets them all show. */
    private static boolean toasted(String text) {
        // Advancing the main looper's clock 30 seconds lets each delayed toast in the queue show;
        // showedToast then matches any toast shown so far, not only the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return ShadowToast.showedToast(text);
    }

    private void startList() {
        // setup() takes the list through create, start and resume; idling then runs the work the
        // list posted to the main looper while starting.
        listController = Robolectric.buildActivity(AlarmListActivity.class).setup();
        list = listController.get();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the user's action on the list and starts the details screen with the intent it launched. */
    private AlarmDetailsActivity openDetails(Runnable action) {
        action.run();
        // The next started-for-result intent is taken and kept in request, because receiveResult
        // in returnToList must be given the same intent.
        request = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AlarmDetailsActivity.class.getName(), request.getComponent().getClassName());
        // The list is paused and stopped as it would be when covered, so its restart and resume in
        // returnToList follow the usual return path.
        listController.pause().stop();
        // The details screen is built from that exact intent, so it sees every extra the list put
        // into it, such as which alarm to open.
        detailsController = Robolectric.buildActivity(AlarmDetailsActivity.class, request).setup();
        return detailsController.get();
    }

    /** The finished details screen goes away and the list comes back with its result. */
    private void returnToList() {
        AlarmDetailsActivity details = detailsController.get();
        // Fails if the details screen did not call finish after the action under test.
        assertTrue(details.isFinishing());
        detailsController.pause().stop().destroy();
        // The result is delivered before the list restarts, matching the platform's order of
        // onActivityResult before onResume.
        shadowOf(list).receiveResult(request, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        listController.restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        RecyclerView rv = list.alarmListView;
        // The RecyclerView has no real window, so it is measured and laid out at a fixed 1080 by
        // 1920; without this no view holders exist and findViewHolderForAdapterPosition returns
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Writes a row straight to the database; enabled goes into soundDefault, which these tests
     * read as the alarm's on or off state, and the name goes into soundDescription.
     */
    private long insert(int hour, int minute, String name, boolean enabled, int... days) {
        AlarmSettings a = new AlarmSettings();
        a.hour = hour;
        a.minute = minute;
        a.soundDescription = name;
        a.soundDefault = enabled;
        a.repeatWeekly = true;
        a.lastTriggered = 0;
        for (int d : days) a.daysEnabled[d] = true;
        AlarmDatabase db = AlarmDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Returns the new row id, which toggleFromListRow uses to read the same alarm back.
        return db.getWritableDatabase().insert("alarm", null, db.toContentValues(a));
    }

    private ArrayList<AlarmSettings> stored() {
        // Returns null when the table is empty, which the assertNull(stored()) checks rely on.
        return AlarmDatabase.getInstance(list).getAllAlarms();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
    }

    /** Ticking the box in Instructions starts the tutorial: the blinking +, a bird song, Save, and the list's congratulations. */
    @Test
    public void tutorialStartsFromInstructions() throws Exception {
        AlarmPickersTest.install("sounds", Environment.DIRECTORY_MUSIC);
        AlarmListOptionsTest.pastFirstRun();
        startList();
        AlarmListOptionsTest.pickMenu(list, R.id.action_instructions);
        AlertDialog instructions = ShadowAlertDialog.getLatestAlertDialog();
        instructions.findViewById(R.id.checkBoxShowTutorial).performClick();
        instructions.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(toasted(list.getString(R.string.Open_or_create_an_alarm_to_continue_the_tutorial)));
        // While the tutorial runs the + icon is an AnimationDrawable; isRunning shows it is
        // blinking.
        assertTrue(((AnimationDrawable) list.item.getIcon()).isRunning());

        AlarmDetailsActivity details = openDetails(() -> shadowOf(list).clickMenuItem(R.id.action_add_new_alarm));
        details.ringtoneContainer.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the entry at index 4 of the sound picker; only after a tone is chosen does the
        // Save hint toast appear.
        shadowOf(picker).clickOnItem(4);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(toasted(list.getString(R.string.Finally_press_Save_Alarm)));
        details.saveButton.performClick();
        returnToList();
        // The congratulations toast appears only once returnToList has delivered the details
        // screen's result to the list.
        assertTrue(toasted(list.getString(R.string.Congratulations_You_completed_the_tutorial)));
    }

    /** Add from the list's menu: time, weekly off, one day, name and volume saved by the button; stored, scheduled and listed. */
    @Test
    public void addNewAlarmIsStoredScheduledAndListed() {
        // A disabled alarm stored first, so the new alarm must be listed at position 1 and get a
        // later lastTriggered than this row's 0.
        insert(5, 0, "Gym", false, 0);
        startList();
        AlarmDetailsActivity details = openDetails(() -> shadowOf(list).clickMenuItem(R.id.action_add_new_alarm));
        details.timePicker.setHour(6);
        details.timePicker.setMinute(30);
        details.nameEditText.setText("Work");
        // The weekly switch starts on for a new alarm; one click turns repeatWeekly off, as
        // asserted below.
        details.weeklySwitch.performClick();
        details.mondaySwitch.performClick();
        // Progress 40 is stored as maxVolume.
        details.volumeSeekBar.setProgress(40);
        details.saveButton.performClick();
        returnToList();

        ArrayList<AlarmSettings> all = stored();
        assertEquals(2, all.size());
        AlarmSettings a = all.get(1);
        assertEquals(6, a.hour);
        assertEquals(30, a.minute);
        assertEquals("Work", a.soundDescription);
        assertFalse(a.repeatWeekly);
        assertTrue(a.daysEnabled[1]);
        assertFalse(a.daysEnabled[0] || a.daysEnabled[2] || a.daysEnabled[6]);
        assertEquals(40, a.maxVolume);
        // The new alarm is saved enabled even though the first row is not.
        assertTrue(a.soundDefault);
        // The saved alarm's lastTriggered is stamped with a value above the first row's 0.
        assertTrue(a.lastTriggered > all.get(0).lastTriggered);
        // A non-null next alarm clock shows the save scheduled the alarm with
        // AlarmManager.setAlarmClock.
        assertNotNull(alarmManager().getNextAlarmClock());
        assertTrue(toasted(list.getString(R.string.New_alarm_created)));
        // Rows keep stored order: the earlier Gym row first, the new Work row second.
        assertEquals("Gym", ((TextView) row(0).findViewById(R.id.alarm_item_name)).getText().toString());
        assertEquals("Work", ((TextView) row(1).findViewById(R.id.alarm_item_name)).getText().toString());
    }

    /** Cancel from the menu, or back, on a new alarm stores nothing, even though leaving the screen pauses it. */
    @Test
    public void cancelNewAlarmStoresNothing() {
        startList();
        AlarmDetailsActivity details = openDetails(() -> shadowOf(list).clickMenuItem(R.id.action_add_new_alarm));
        details.nameEditText.setText("Never");
        // On a new alarm the cancel item discards it; on an existing alarm the same item deletes
        // it, as deleteFromDetailsMenu shows.
        shadowOf(details).clickMenuItem(R.id.action_cancel_alarm_details);
        returnToList();
        assertNull(stored());

        details = openDetails(() -> shadowOf(list).clickMenuItem(R.id.action_add_new_alarm));
        details.nameEditText.setText("Never");
        // Back is the second way out; returnToList pauses the screen, and the null check below
        // shows that pause does not save a cancelled new alarm.
        details.onBackPressed();
        returnToList();

        assertNull(stored());
        assertNull(alarmManager().getNextAlarmClock());
        // The check passes if either cancel showed the toast, since toasted matches any toast
        // shown so far.
        assertTrue(toasted(list.getString(R.string.Create_Alarm_Canceled)));
    }

    /** A row tap opens that alarm; an edit saved with Up is stored, rescheduled and reported to the list. */
    @Test
    public void editFromRowTapIsStored() {
        insert(7, 0, "Gym", true, 2, 4);
        startList();
        // The row tap passes the row's alarm, so the form opens filled from the stored values
        // asserted next.
        AlarmDetailsActivity details = openDetails(() -> row(0).performClick());
        assertEquals("Gym", details.nameEditText.getText().toString());
        assertEquals(7, (int) details.timePicker.getHour());
        assertTrue(details.tuesdaySwitch.isChecked());
        details.nameEditText.setText("Swim");
        details.timePicker.setMinute(15);
        // android.R.id.home is the Up button; this test shows it saves the edit.
        shadowOf(details).clickMenuItem(android.R.id.home);
        returnToList();

        ArrayList<AlarmSettings> all = stored();
        assertEquals(1, all.size());
        assertEquals("Swim", all.get(0).soundDescription);
        assertEquals(15, all.get(0).minute);
        // Days the edit did not touch stay set after the save.
        assertTrue(all.get(0).daysEnabled[2] && all.get(0).daysEnabled[4]);
        assertNotNull(alarmManager().getNextAlarmClock());
        assertTrue(toasted(list.getString(R.string.Alarm_saved)));
        assertEquals("Swim", ((TextView) row(0).findViewById(R.id.alarm_item_name)).getText().toString());
    }

    /** Delete from the details menu removes the row and its schedule. */
    @Test
    public void deleteFromDetailsMenu() {
        insert(7, 0, "Gym", true, 1, 2, 3, 4, 5);
        startList();
        // Starting the list already schedules the enabled alarm, so the null check after the
        // delete shows the schedule was cancelled.
        assertNotNull(alarmManager().getNextAlarmClock());
        AlarmDetailsActivity details = openDetails(() -> row(0).performClick());
        shadowOf(details).clickMenuItem(R.id.action_cancel_alarm_details);
        returnToList();

        assertNull(stored());
        assertNull(alarmManager().getNextAlarmClock());
        assertTrue(toasted(list.getString(R.string.Alarm_deleted)));
    }

    /** A long press on a row asks to delete; OK removes the alarm and its schedule. */
    @Test
    public void deleteFromListLongPress() {
        insert(7, 0, "Gym", true, 1, 2, 3, 4, 5);
        startList();
        // A long press opens a confirmation dialog instead of deleting at once.
        row(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.Delete_alarm), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the OK button posted to the main looper before the checks.
        ShadowLooper.idleMainLooper();

        assertNull(stored());
        assertNull(alarmManager().getNextAlarmClock());
        assertTrue(toasted(list.getString(R.string.Alarm_deleted)));
    }

    /** The row toggle turns an alarm with no days on (one day is enabled and it is scheduled), then off again. */
    @Test
    public void toggleFromListRow() {
        // An alarm stored off and with no days.
        long id = insert(7, 0, "Nap", false);
        startList();
        ToggleButton toggle = row(0).findViewById(R.id.alarm_item_toggle);
        assertFalse(toggle.isChecked());
        assertNull(alarmManager().getNextAlarmClock());

        // The toggle stores the change straight away without the details screen, so the row is
        // read back right after the click.
        toggle.performClick();
        AlarmSettings on = AlarmDatabase.getInstance(list).getAlarm(id);
        assertTrue(on.soundDefault);
        int days = 0;
        for (boolean d : on.daysEnabled) if (d) days++;
        // Turning on an alarm with no days enables exactly one day; the test counts them and does
        // not depend on which.
        assertEquals(1, days);
        assertNotNull(alarmManager().getNextAlarmClock());

        row(0).findViewById(R.id.alarm_item_toggle).performClick();
        assertFalse(AlarmDatabase.getInstance(list).getAlarm(id).soundDefault);
        // Turning the alarm off again also removes its schedule.
        assertNull(alarmManager().getNextAlarmClock());
    }

    /** Preview saves the new alarm and sets AlarmService to start now, marked as a preview of that alarm. */
    @Test
    public void previewSavesAndStartsServiceNow() {
        startList();
        AlarmDetailsActivity details = openDetails(() -> shadowOf(list).clickMenuItem(R.id.action_add_new_alarm));
        details.nameEditText.setText("Try");
        long before = System.currentTimeMillis();
        // Preview stores the alarm at once, while the details screen stays open.
        details.findViewById(R.id.buttonPreviewAlarm).performClick();

        ArrayList<AlarmSettings> all = stored();
        assertEquals(1, all.size());
        Intent preview = null;
        long at = 0;
        // Scans every scheduled PendingIntent for the one marked isPreviewExtra and keeps its
        // trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getBooleanExtra("isPreviewExtra", false)) {
                preview = intent;
                at = alarm.triggerAtTime;
            }
        }
        assertNotNull(preview);
        // The alarm clock's show intent opens the list screen.
        assertEquals(AlarmListActivity.class.getName(), shadowOf(alarmManager().getNextAlarmClock().getShowIntent()).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmService.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries -1 as id and the stored alarm's snoozeUntil as
        // previewIdExtra, as asserted below.
        assertEquals(-1L, preview.getLongExtra("id", 0));
        assertEquals(all.get(0).snoozeUntil, preview.getLongExtra("previewIdExtra", 0));
        assertTrue(preview.getBooleanExtra("isSnooze", false));
        assertEquals("Try", preview.getStringExtra("name"));
        assertEquals(list.getString(R.string.New_alarm_created), preview.getStringExtra("Toast_Extra"));
        // A trigger time within two seconds of the click means the service is set to start now.
        assertTrue(Math.abs(at - before) < 2000);

        // Leaving the screen afterwards updates the same row instead of adding another.
        detailsController.pause();
        // Pausing runs the save path again, yet the count stays 1 because the row Preview created
        // is updated.
        assertEquals(1, stored().size());
    }

    /** Form edits are kept in the pending alarm, so the form shows them again when the screen comes back. */
    @Test
    public void formEditsSurvivePauseAndResume() {
        startList();
        AlarmDetailsActivity details = openDetails(() -> shadowOf(list).clickMenuItem(R.id.action_add_new_alarm));
        details.timePicker.setHour(5);
        details.timePicker.setMinute(10);
        details.nameEditText.setText("Run");
        details.weeklySwitch.performClick();
        details.fridaySwitch.performClick();
        details.nameEditText.requestFocus();
        // The Done action on the keyboard clears the name field's focus.
        details.nameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(details.nameEditText.hasFocus());
        // A full stop and restart cycle; the asserts show the form is filled again from the
        // pending alarm.
        detailsController.pause().stop().restart().start().resume();

        assertEquals(5, (int) details.timePicker.getHour());
        assertEquals(10, (int) details.timePicker.getMinute());
        assertEquals("Run", details.nameEditText.getText().toString());
        // Only the clicked Friday is on, and the weekly switch stays off after the restart.
        assertFalse(details.weeklySwitch.isChecked() || details.mondaySwitch.isChecked());
        assertTrue(details.fridaySwitch.isChecked());
    }

    /** In the tutorial the form asks to scroll down and then shows a blinking hint, which a tap removes. */
    @Test
    public void tutorialScrollHint() {
        Context app = RuntimeEnvironment.getApplication();
        // The details screen is started directly with the extras id -1 and isTutorial, without
        // going through the list.
        Intent intent = new Intent(app, AlarmDetailsActivity.class).putExtra("id", -1L).putExtra("isTutorial", true);
        AlarmDetailsActivity details = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup().get();
        assertTrue(toasted(app.getString(R.string.Next_scroll_down)));
        View arrow = details.findViewById(R.id.imageViewExtra1);
        assertNotNull(arrow);
        arrow.performClick();
        // Tapping the hint removes its view from the layout, so findViewById returns null.
        assertNull(details.findViewById(R.id.imageViewExtra1));
        // Choosing the tone next makes the Save icon blink.
        details.onToneSelected(android.net.Uri.parse("Silence_Tone"), "Silence");
        assertTrue(((android.graphics.drawable.AnimationDrawable) details.saveMenuItem.getIcon()).isRunning());
    }
}
