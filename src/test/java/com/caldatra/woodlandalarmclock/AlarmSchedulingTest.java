/*
 * Robolectric tests that write alarm rows straight into the AlarmDatabase, run
 * AlarmManagerHelper.refreshNextAlarm or send a system broadcast, and then inspect the shadowed
 * AlarmManager, the notification posted under id 230948, the widget views and the started
 * activities. insertAlarm builds each case and nextTime gives its expected trigger time. setUp
 * drops the database singleton first, so each test starts from an empty table. Broadcasts and
 * notification actions are handled on the main looper, so the tests idle it before checking what
 * those actions did.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import com.caldatra.woodlandalarm.R;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Scheduling the alarms, the next-alarm notification, the widget and the receivers that reschedule. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulingTest {
    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AlarmDatabase.instance is static and outlives the test's application; closing and
        // clearing it makes getInstance open a new database for this application.
        if (AlarmDatabase.instance != null) AlarmDatabase.instance.close();
        AlarmDatabase.instance = null;
        AlarmHelper.toastDeadline = Long.MAX_VALUE;
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Writes one alarm row that repeats weekly on every day, so its next ring is simply the next
     * hour:minute, and returns the row id from SQLiteDatabase.insert. The enabled argument is
     * stored in soundDefault; the tests below rely on that field to tell the enabled alarm from
     * the disabled one.
     */
    static long insertAlarm(Context context, int hour, int minute, String name, boolean enabled) {
        AlarmSettings alarm = new AlarmSettings();
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.soundDescription = name;
        alarm.soundDefault = enabled;
        alarm.repeatWeekly = true;
        Arrays.fill(alarm.daysEnabled, true);
        alarm.soundUri = Uri.parse("None");
        alarm.soundName = "None";
        AlarmDatabase db = AlarmDatabase.getInstance(context);
        return db.getWritableDatabase().insert("alarm", null, db.toContentValues(alarm));
    }

    /** The next time of day hour:minute after now, to the minute. */
    static long nextTime(int hour, int minute) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Now is cut down to the start of its minute, and a time at or before that moves to
        // tomorrow: at 06:45:30 the cut is 06:45:00, so 06:45 gives tomorrow; at 06:44:10 the cut
        // is 06:44:00, so 06:45 stays today.
        if (next.getTimeInMillis() <= System.currentTimeMillis() - System.currentTimeMillis() % 60000) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        return next.getTimeInMillis();
    }

    private Notification nextAlarmNotification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(230948);
    }

    /**
     * An enabled alarm is set as an alarm clock that starts AlarmService in the foreground; the
     * disabled one is not. The notification names the next alarm, and its Hide action switches it off.
     */
    @Test
    public void enabledAlarmIsScheduledWithNotificationAndHideAction() throws Exception {
        long id = insertAlarm(app, 6, 45, "Work", true);
        insertAlarm(app, 9, 30, "Off", false);

        AlarmManagerHelper.refreshNextAlarm(app);

        ShadowAlarmManager shadowAlarms = shadowOf(alarmManager);
        // Only the enabled 06:45 alarm is set; the disabled 09:30 row adds nothing.
        assertEquals(1, shadowAlarms.getScheduledAlarms().size());
        AlarmManager.AlarmClockInfo clock = alarmManager.getNextAlarmClock();
        // The trigger time is floored to whole seconds, so it must fall within the first second of
        // the expected minute to match.
        assertEquals(nextTime(6, 45), clock.getTriggerTime() - clock.getTriggerTime() % 1000);
        PendingIntent operation = shadowAlarms.getNextScheduledAlarm().operation;
        assertTrue(shadowOf(operation).isForegroundService());
        Intent fired = shadowOf(operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), fired.getComponent().getClassName());
        // The id extra must be the database row id returned by insertAlarm.
        assertEquals(id, fired.getLongExtra("id", -1));
        assertEquals("Work", fired.getStringExtra("name"));

        Notification notification = nextAlarmNotification();
        assertEquals("Next alarm: Work", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hide", notification.actions[0].title.toString());
        // Sending the Hide action only queues its broadcast; idling the main looper lets the
        // receiver store the flag and remove the notification before the asserts.
        notification.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSharedPreferences("MyPrefs", 0).getBoolean("DisableNextAlarmNotiKey", false));
        assertNull(nextAlarmNotification());
    }

    /** The widget shows the next alarm once the alarms are rescheduled, and a tap opens the list. */
    @Test
    public void widgetShowsNextAlarmAndOpensList() {
        // With the 24-hour flag on, the widget text is expected in the EE HH:mm pattern used
        // below.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("Format24HrKey", true).commit();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals("Not set", ((TextView) widget.findViewById(R.id.textViewWidget)).getText().toString());

        insertAlarm(app, 6, 45, "Work", true);
        AlarmManagerHelper.refreshNextAlarm(app);
        // Idling delivers the widget update that the refresh queued, so the view fetched next
        // shows the new text.
        ShadowLooper.idleMainLooper();

        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals(DateFormat.format("EE HH:mm", new Date(nextTime(6, 45))).toString(),
                ((TextView) widget.findViewById(R.id.textViewWidget)).getText().toString());
        widget.findViewById(R.id.linearLayoutWidgetLayout).performClick();
        assertEquals(AlarmListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Boot, a time change, a reinstall, (with broken alarms) a next-alarm change and a sticky
     * restart of the service all reschedule.
     */
    @Test
    public void systemBroadcastsReschedule() {
        insertAlarm(app, 6, 45, "Work", true);
        // MainApplication.onCreate is run again after this flag is committed, so its setup sees
        // the broken-alarms case that the next-alarm-change broadcast depends on.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("Has_Broken_Alarms_Key", true).commit();
        ((MainApplication) app).onCreate();
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED,
                Intent.ACTION_TIMEZONE_CHANGED, AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED};
        for (String action : actions) {
            // Cancelling first means that a non-null next alarm afterwards can only come from that
            // broadcast's handling.
            AlarmManagerHelper.cancelAlarms(app);
            assertNull(action, alarmManager.getNextAlarmClock());
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            assertNotNull(action, alarmManager.getNextAlarmClock());
        }
        // The system restarts the sticky service with no intent.
        AlarmManagerHelper.cancelAlarms(app);
        // Only create and onStartCommand run here, with no looper idle before the assert, so the
        // rescheduling must happen inside onStartCommand itself.
        Robolectric.buildService(AlarmService.class).create().get().onStartCommand(null, 0, 1);
        assertNotNull(alarmManager.getNextAlarmClock());
    }

    /** With no enabled alarm the notification says so; its Hide action stops later ones. */
    @Test
    public void noAlarmNotificationHidesForGood() throws Exception {
        insertAlarm(app, 9, 30, "Off", false);

        AlarmManagerHelper.refreshNextAlarm(app);

        // With only a disabled alarm nothing is set, yet a notification is still posted to say so.
        assertNull(alarmManager.getNextAlarmClock());
        Notification notification = nextAlarmNotification();
        assertEquals("Next alarm", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alarm not set", notification.extras.getString(Notification.EXTRA_TEXT));
        notification.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSharedPreferences("MyPrefs", 0).getBoolean("DisableAlarmNotSetNotiKey", false));
        // A second refresh after Hide checks that the stored flag keeps the notification from
        // coming back, not just that the first one was dismissed.
        AlarmManagerHelper.refreshNextAlarm(app);
        assertNull(nextAlarmNotification());
    }
}
