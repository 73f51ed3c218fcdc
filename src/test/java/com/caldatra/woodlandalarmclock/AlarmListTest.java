/*
 * Tests the alarm list screen against alarms written straight into AlarmDatabase: what each row
 * shows, how the add button and the spacer row open the details screen, the tutorial result,
 * swipe-to-delete and drag-to-reorder. Each test stores rows with save(), builds the activity,
 * idles the looper, then reads the rows back through RecyclerView view holders (shownNames) and
 * the table (storedNames). Swipe and drag are real MotionEvent streams dispatched to the
 * RecyclerView, so the ItemTouchHelper callback decides the outcome as it would for a finger. Keys
 * such as AutoSortKey and SwipeToDeleteKey are set before the activity is built.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmSettings;
import app.alarm.battery.SpacerViewHolder;
import com.caldatra.woodlandalarm.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
    private AlarmDatabase db;

    @Before
    public void setUp() {
        // Clearing the singleton first gives each test a fresh database bound to its own
        // application.
        AlarmDatabase.instance = null;
        db = AlarmDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Saves an alarm as the details screen does. */
    private void save(int hour, int minute, String name, boolean on, int position) {
        AlarmSettings a = new AlarmSettings();
        a.hour = hour;
        a.minute = minute;
        // soundDescription is what the row shows as the alarm's name; soundLabel shows as the
        // song.
        a.soundDescription = name;
        a.soundLabel = "Robin";
        // soundDefault drives the row's on/off toggle.
        a.soundDefault = on;
        // lastTriggered holds the list position; with AutoSortKey false the rows follow it.
        a.lastTriggered = position;
        a.daysEnabled[1] = true;
        db.getWritableDatabase().insert("alarm", null, db.toContentValues(a));
    }

    private static void idle() {
        // One second of fake time lets posted layout, animation and database work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows not laid out, so this relies
            // on every row being on screen.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.alarm_item_name);
            // The spacer row has no name view, so a null lookup labels it "spacer".
            names.add(name == null ? "spacer" : name.getText().toString());
        }
        return names;
    }

    private static List<String> storedNames(AlarmDatabase db) {
        List<String> names = new ArrayList<>();
        for (AlarmSettings a : db.getAllAlarms()) names.add(a.soundDescription);
        return names;
    }

    /** A finger drags the row leftwards across the list and lifts. */
    private static void swipeLeft(RecyclerView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the right edge, then 40 px in, the middle and 10 px from the left: a
        // long leftward stroke across the list.
        float[] xs = {list.getWidth() - 10f, list.getWidth() - 40f, list.getWidth() / 2f, 10f};
        // Runs one step past the array: i = 0 is DOWN, 1 to 3 are MOVE, and i = 4 is UP at the
        // last x, hence the Math.min index.
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times are 50 ms apart from a shared down time, which gives the touch helper a
            // speed to judge the swipe by.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50L, action, xs[Math.min(i, xs.length - 1)], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** A finger presses the row, moves it down by dy in small steps and lifts. */
    private static void drag(RecyclerView list, View row, int dy) {
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Twelve move steps share dy evenly; i = 0 is DOWN at the start and i = 13 is UP at the
        // full offset.
        int steps = 12;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps + 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event takes the current uptime, which advances as the looper is idled between
            // events.
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 50f, y + Math.min(i, steps) * dy / (float) steps, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
            // Idling 20 ms after each event lets the touch helper's posted and timed work run
            // between moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        idle();
    }

    private static ItemTouchHelper.Callback touchCallback(AlarmListActivity activity) {
        // The callback is read by reflection from ItemTouchHelper's private mCallback field.
        return ReflectionHelpers.getField(activity.alarmAdapter.touchHelper, "mCallback");
    }

    /** The list shows each saved alarm's time, name and on/off state, sorted by time on a first run, then the spacer. */
    @Test
    public void startShowsSavedAlarmsInOrderWithSpacer() {
        // Stored in the opposite order to their times: Gym at position 0, Work at 1.
        save(21, 30, "Gym", false, 0);
        save(6, 45, "Work", true, 1);
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.alarmListView;

        // On a first run the rows sort by time, so Work at 6:45 comes before Gym at 21:30, and the
        // spacer ends the list.
        assertEquals(List.of("Work", "Gym", "spacer"), shownNames(list));
        View work = list.findViewHolderForAdapterPosition(0).itemView;
        // Twelve-hour display: 6:45 shows as "6 : 45" with AM, and 21:30 below as "9 : 30" with
        // PM.
        assertEquals("6 : 45", ((TextView) work.findViewById(R.id.alarm_item_time)).getText().toString());
        assertEquals("AM", ((TextView) work.findViewById(R.id.alarm_item_ampm)).getText().toString());
        assertEquals("Robin", ((TextView) work.findViewById(R.id.alarm_item_song)).getText().toString());
        assertTrue(((ToggleButton) work.findViewById(R.id.alarm_item_toggle)).isChecked());
        View gym = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("9 : 30", ((TextView) gym.findViewById(R.id.alarm_item_time)).getText().toString());
        assertEquals("PM", ((TextView) gym.findViewById(R.id.alarm_item_ampm)).getText().toString());
        assertFalse(((ToggleButton) gym.findViewById(R.id.alarm_item_toggle)).isChecked());
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof SpacerViewHolder);
    }

    /** The add button and a long press on the spacer row both open the details screen for a new alarm. */
    @Test
    public void addButtonAndSpacerLongPressOpenDetailsForNewAlarm() {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        idle();

        shadowOf(activity).clickMenuItem(R.id.action_add_new_alarm);
        Intent added = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), added.getComponent().getClassName());
        // getLongExtra defaults to 0 here, so -1 proves the extra was set; -1 is the id the
        // details screen opens as a new alarm.
        assertEquals(-1L, added.getLongExtra("id", 0L));

        // No alarms are stored, so position 0 is the spacer.
        View spacer = activity.alarmListView.findViewHolderForAdapterPosition(0).itemView;
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(spacer.performLongClick());
        Intent longPressed = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), longPressed.getComponent().getClassName());
        assertEquals(-1L, longPressed.getLongExtra("id", 0L));
    }

    /** Back from the details screen mid-tutorial, the add button blinks. */
    @Test
    public void tutorialResultFromDetailsBlinksAddButton() {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_add_new_alarm);
        Intent details = shadowOf(activity).getNextStartedActivity();

        // Both extras together mark a return from the details screen mid-tutorial.
        Intent back = new Intent().putExtra("restartTutorialExtra", true).putExtra("isTutorial", true);
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, back);
        idle();

        // item is the add button's menu item; its icon is an AnimationDrawable that runs while
        // blinking.
        assertTrue(((AnimationDrawable) activity.item.getIcon()).isRunning());
    }

    /** With SwipeToDeleteKey on, a swiped row leaves the list and the database; the spacer can't be swiped. */
    @Test
    public void swipeDeletesAlarmWhenSwipeToDeleteIsOn() {
        // AutoSortKey off keeps rows in stored position order, so the first child is Work.
        prefs().edit().putBoolean("SwipeToDeleteKey", true).putBoolean("AutoSortKey", false).apply();
        save(6, 45, "Work", true, 0);
        save(9, 30, "Gym", true, 1);
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.alarmListView;
        // Zero movement flags mean neither swipe nor drag applies to the spacer at position 2.
        assertEquals(0, touchCallback(activity).getMovementFlags(list, list.findViewHolderForAdapterPosition(2)));

        swipeLeft(list, list.getChildAt(0));

        assertEquals(List.of("Gym", "spacer"), shownNames(list));
        // The row is removed from the table too, not only from the adapter.
        assertEquals(List.of("Gym"), storedNames(db));
    }

    /** Dragging a row onto another swaps them, and leaving the screen stores the new order. */
    @Test
    public void dragReordersAndOrderIsStoredOnPause() {
        prefs().edit().putBoolean("AutoSortKey", false).apply();
        save(6, 45, "Work", true, 0);
        save(9, 30, "Gym", true, 1);
        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        AlarmListActivity activity = controller.get();
        idle();
        RecyclerView list = activity.alarmListView;

        View work = list.getChildAt(0);
        // Moving down 1.5 row heights carries Work past Gym's middle, which triggers the swap.
        drag(list, work, work.getHeight() * 3 / 2);
        assertEquals(List.of("Gym", "Work", "spacer"), shownNames(list));
        // The new order reaches the database on pause, not during the drag.
        controller.pause();

        assertEquals(List.of("Gym", "Work"), storedNames(db));
    }
}
