/*
 * Schedules each alarm with AlarmManager at its next enabled weekday and time, then publishes the
 * earliest one to the home-screen widget and to a "next alarm" notification. refreshNextAlarm
 * drives the flow: it cancels current schedules through cancelAlarms, computes each alarm's next
 * occurrence with keepWithinWeek, and hands the PendingIntent from createAlarmIntent to
 * scheduleAlarmClock. The earliest time, and when it was computed, are stored in the MyPrefs
 * preferences, which createAlarmIntent reads back into later intents. A pending snooze in
 * AlarmHelper.toastDeadline takes over the notification when it is earlier than every scheduled
 * alarm. Any broadcast this receiver gets reruns the whole refresh.
 */
package com.caldatra.woodlandalarmclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;

import com.caldatra.woodlandalarm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.NotificationCompat;

import helpers.KeyguardHelper;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import android.text.format.DateUtils;

public class AlarmManagerHelper extends BroadcastReceiver {
    /**
     * For every stored alarm whose soundDefault is true, this rebuilds its PendingIntent and
     * cancels it. AlarmManager matches on request code and intent identity, not extras, so this
     * relies on createAlarmIntent producing the same request code for the same alarm. A null alarm
     * list cancels nothing.
     */
    public static void cancelAlarms(Context context) {
        AlarmManager alarmManager;
        List<AlarmSettings> alarms;

        alarms = AlarmDatabase.getInstance(context).getAllAlarms();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarms != null) {
            for (AlarmSettings alarm : alarms) {
                if (alarm.soundDefault) {
                    PendingIntent pendingIntent;
                    pendingIntent = createAlarmIntent(context, alarm);
                    alarmManager.cancel(pendingIntent);
                }
            }
        }
    }

    public static PendingIntent createAlarmIntent(Context context, AlarmSettings alarm) {

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        Intent intent = new Intent(context, AlarmService.class);

        // snoozeUntil is sent as the id extra and, cast to int, also serves as the request code
        // below.
        intent.putExtra("id", alarm.snoozeUntil);
        intent.putExtra("name", alarm.soundDescription);
        intent.putExtra("timeHour", alarm.hour);
        intent.putExtra("timeMinute", alarm.minute);
        // When soundUri is null, no alarmTone extra is added at all.
        if (alarm.soundUri != null) {
            if (alarm.soundUri.toString().equals("None")) {
                intent.putExtra("alarmTone", "None");
            } else {
                intent.putExtra("alarmTone", alarm.soundUri.toString());
            }
        }
        intent.putExtra("alarmTitle", alarm.soundLabel);
        intent.putExtra("alarmBackground", alarm.soundName);
        intent.putExtra("repeatWeekly", alarm.repeatWeekly);
        intent.putExtra("isSnooze", false);
        intent.putExtra("alarmVolume", alarm.maxVolume);

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Both values default to 0 when no next alarm has been stored yet, and only a positive
        // stored time adds the battery and timing extras.
        long nextAlarmMillis = sharedPreferences.getLong("NextAlarmMillisKey", 0);
        long nextAlarmSetAt = sharedPreferences.getLong("NextAlarmSetAtKey", 0);

        if (nextAlarmMillis > 0) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // The battery capacity is a percentage from 0 to 100, recorded at the moment the
            // intent is built.
            int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // BatteryManager.isCharging exists only from API 23, so older devices get no charging
            // extra.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                intent.putExtra("SetAtIsChargingExtra", bm.isCharging());
            }
            intent.putExtra("NextAlarmSetForMillisExtra", nextAlarmMillis);
            intent.putExtra("NextAlarmSetAtMillisExtra", nextAlarmSetAt);
            intent.putExtra("SetAtBatteryLevelExtra", batLevel);
        }

        // Limiting the intent to this package keeps delivery inside the app.
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The cast keeps only the low 32 bits of snoozeUntil, so two alarms whose values share
            // those bits share one PendingIntent and replace each other's extras.
            return PendingIntent.getForegroundService(context, (int) alarm.snoozeUntil, intent, flags);
        } else {
            return PendingIntent.getService(context, (int) alarm.snoozeUntil, intent, flags);
        }
    }

    /**
     * Moves calendar into the window from now to one week ahead. For example, if it is Wednesday
     * 10:00 and calendar is Monday 08:00 of this week, it is in the past, so one week is added,
     * giving next Monday. A time more than a week ahead loses a week instead.
     */
    public static void keepWithinWeek(Calendar calendar) {
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            // if alarm is in past, then add 1 week
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        } else if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis() + DateUtils.WEEK_IN_MILLIS) {
            // if alarm is more than 1 week away, then subtract 1 week
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }

        // A time that was more than a week in the past is still past after the first step, so it
        // gains a second week here.
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            // if alarm still is in past, then add 1 week
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    public static void scheduleAlarmClock(Context context, Calendar calendar, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The system's alarm display intent opens the alarm list; the given intent is the
        // operation that fires.
        Intent showIntent = new Intent(context, AlarmListActivity.class);
        // From API 31 mutability must be stated, and this display intent never needs filling in,
        // so it is immutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent showPendingIntent = PendingIntent.getActivity(context, 0, showIntent, flags);
        // setAlarmClock fires the operation exactly at the time and lets the system show the
        // upcoming alarm.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), showPendingIntent), pendingIntent);
    }

    public static void refreshNextAlarm(Context context) {

        String next;
        List<AlarmSettings> alarms;
        Calendar calendar;
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        PendingIntent pendingIntent;

        // Existing schedules of soundDefault alarms are cancelled before the new ones are set.
        cancelAlarms(context);
        alarms = AlarmDatabase.getInstance(context).getAllAlarms();
        ArrayList<Long> alarmTimeList = new ArrayList<>();
        HashMap<String, Long> alarmHashMap = new HashMap<>();

        // The notification and widget are rebuilt even when the alarm list is null (no alarms left).
        {
            if (alarms != null) {
                for (AlarmSettings alarm : alarms) {

                    // Only alarms with soundDefault true are scheduled, matching the set that
                    // cancelAlarms clears.
                    if (alarm.soundDefault) {
                        boolean added = false;

                        pendingIntent = AlarmManagerHelper.createAlarmIntent(context, alarm);

                        calendar = Calendar.getInstance();
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

                        calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
                        calendar.set(Calendar.MINUTE, alarm.minute);
                        // Zeroing the seconds makes the alarm fire on the minute. Milliseconds
                        // keep the current value.
                        calendar.set(Calendar.SECOND, 0);

                        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

                        // d follows Calendar's numbering, Sunday = 1 to Saturday = 7, so
                        // daysEnabled[0] is Sunday. The first enabled day from today onward is
                        // taken.
                        for (int d = 1; d <= 7; d++) {
                            if (alarm.daysEnabled[d - 1] && d >= currentDay) {

                                // Today counts only when the alarm time is still ahead. An equal
                                // minute counts as passed; for example, at Tuesday 07:30 an alarm
                                // set for 07:30 on Tuesday and Thursday skips Tuesday and takes
                                // Thursday.
                                if (d == currentDay) {
                                    if (alarm.hour >= currentHour) {
                                        if (alarm.hour == currentHour && alarm.minute <= currentMinute) {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                }

                                // Setting DAY_OF_WEEK stays within the current Sunday-first week,
                                // and keepWithinWeek then moves it into the next seven days.
                                calendar.set(Calendar.DAY_OF_WEEK, d);

                                keepWithinWeek(calendar);

                                AlarmManagerHelper.scheduleAlarmClock(context, calendar, pendingIntent);
                                alarmTimeList.add(calendar.getTimeInMillis());
                                // Entries are keyed by soundDescription, so alarms with the same
                                // description overwrite each other here, while alarmTimeList keeps
                                // every time.
                                alarmHashMap.put(alarm.soundDescription, calendar.getTimeInMillis());
                                added = true;
                                // Only the nearest occurrence is scheduled, and the next refresh
                                // schedules the one after it.
                                break;
                            }
                        }

                        // The fallback runs when no enabled day is left this week. At Friday (6),
                        // an alarm enabled only on Monday (2) is set to this week's Monday, moved
                        // forward one week, and so fires next Monday. An alarm with no enabled
                        // days is neither scheduled nor listed.
                        if (!added) {
                            for (int d = 1; d <= 7; d++) {
                                if (alarm.daysEnabled[d - 1]) {
                                    if (d <= currentDay) {
                                        calendar.set(Calendar.DAY_OF_WEEK, d);
                                        calendar.add(Calendar.WEEK_OF_YEAR, 1);

                                        keepWithinWeek(calendar);

                                        AlarmManagerHelper.scheduleAlarmClock(context, calendar, pendingIntent);
                                        alarmTimeList.add(calendar.getTimeInMillis());
                                        alarmHashMap.put(alarm.soundDescription, calendar.getTimeInMillis());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            boolean isSnooze;
            // A snooze counts only when its deadline lies between now and Long.MAX_VALUE,
            // exclusive of the latter.
            if (AlarmHelper.toastDeadline >= System.currentTimeMillis() && AlarmHelper.toastDeadline < Long.MAX_VALUE) {
                // The snooze wins when no alarm is scheduled or when it fires before the earliest
                // alarm.
                if (alarmTimeList.isEmpty() || AlarmHelper.toastDeadline < Collections.min(alarmTimeList)) {
                    isSnooze = true;
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(AlarmHelper.toastDeadline);
                } else {
                    isSnooze = false;
                }
            } else {
                isSnooze = false;
            }

            StringBuilder alarmString;
            if (isSnooze) {
                alarmString = new StringBuilder(context.getString(R.string.Snooze));
            } else {
                alarmString = new StringBuilder(context.getString(R.string.next_alarm));

                if (alarmTimeList.size() > 0) {
                    // Every alarm whose time equals the earliest one appends ": description", so
                    // alarms that tie each appear. Null or empty descriptions are skipped.
                    for (Map.Entry<String, Long> entry : alarmHashMap.entrySet()) {
                        long l = entry.getValue();
                        String s = entry.getKey();
                        if (s != null && !"".equals(s)) {
                            if (l == Collections.min(alarmTimeList)) {
                                alarmString.append(": ").append(s);
                            }
                        }
                    }
                }
            }

            Intent updateWidgetIntent = new Intent(context, MyWidgetProvider.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The update broadcast carries the ids of every widget instance of MyWidgetProvider,
            // so all of them refresh.
            updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class)));

            Intent notificationCancellerIntent = new Intent(context, NotificationCanceller.class);

            SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            String buttonName = context.getString(R.string.Hide_Next_Alarm);
            if (alarmTimeList.size() > 0) {
                Date d = new Date(Collections.min(alarmTimeList));
                String alarmTime = d.toString();

                // These values reach alarm intents only on the next refresh, because this pass
                // built its intents before writing them.
                prefs.edit().putLong("NextAlarmMillisKey", Collections.min(alarmTimeList)).apply();
                prefs.edit().putLong("NextAlarmSetAtKey", System.currentTimeMillis()).apply();

                // The notification text shows the snooze time while snoozed, but the widget string
                // below always shows the earliest alarm.
                long toastDeadline = isSnooze ? AlarmHelper.toastDeadline : Collections.min(alarmTimeList);

                // The app's own Format24HrKey wins; the system 24-hour setting is only its
                // default.
                if (context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("Format24HrKey", android.text.format.DateFormat.is24HourFormat(context))) {
                    next = android.text.format.DateFormat.format("EEEE MMM dd, yyyy HH:mm", new Date(toastDeadline)).toString();
                    updateWidgetIntent.putExtra("WidgetClockString", android.text.format.DateFormat.format("EE HH:mm", new Date(Collections.min(alarmTimeList))).toString());
                } else {
                    next = android.text.format.DateFormat.format("EEEE MMM dd, yyyy h:mm a", new Date(toastDeadline)).toString();
                    updateWidgetIntent.putExtra("WidgetClockString", android.text.format.DateFormat.format("EE h:mm a", new Date(Collections.min(alarmTimeList))).toString());
                }

                notificationCancellerIntent.putExtra("noti_type", 156);
                context.sendBroadcast(updateWidgetIntent);

                // If the user disabled this notification, cancelAll removes every notification
                // this app posted, and the method returns before posting a new one. The widget has
                // already been updated by then.
                if (sharedPreferences.getBoolean("DisableNextAlarmNotiKey", context.getResources().getBoolean(R.bool.MyPREFS_DisableNextAlarmNotiKey_default))) {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    return;
                }
            } else {
                // With no alarm scheduled, an active snooze still shows its time; otherwise the
                // text says no alarm is set.
                if (!isSnooze) {
                    next = context.getString(R.string.Alarm_not_set);
                } else if (context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("Format24HrKey", android.text.format.DateFormat.is24HourFormat(context))) {
                    next = android.text.format.DateFormat.format("EEEE MMM dd, yyyy HH:mm", new Date(AlarmHelper.toastDeadline)).toString();
                } else {
                    next = android.text.format.DateFormat.format("EEEE MMM dd, yyyy h:mm a", new Date(AlarmHelper.toastDeadline)).toString();
                }

                notificationCancellerIntent.putExtra("noti_type", 198);
                buttonName = context.getString(R.string.Hide_Alarm_Not_Set);
                updateWidgetIntent.putExtra("WidgetClockString", context.getString(R.string.Not_Set));
                context.sendBroadcast(updateWidgetIntent);

                if (sharedPreferences.getBoolean("DisableAlarmNotSetNotiKey", context.getResources().getBoolean(R.bool.MyPREFS_DisableAlarmNotSetNotiKey_default))) {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    return;
                }
            }

            Intent openApp = new Intent(context, AlarmListActivity.class);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            }
            // The fixed request code 12345 and FLAG_UPDATE_CURRENT make every refresh reuse one
            // broadcast PendingIntent, carrying the latest noti_type extra.
            PendingIntent hideNextAlarmPendingIntent = PendingIntent.getBroadcast(context, 12345, notificationCancellerIntent, flags);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Tapping the notification opens AlarmListActivity with its parent activities on the
            // back stack.
            stackBuilder.addNextIntentWithParentStack(openApp);
            PendingIntent pendingIntent1 = stackBuilder.getPendingIntent(
                    230948,
                    flags);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26, so the channel is created only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = KeyguardHelper.createChannel(context.getString(R.string.next_alarm));
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "notifyNextAlarms");
            notificationBuilder.setContentTitle(alarmString.toString());
            notificationBuilder.setContentText(next);
            notificationBuilder.setSmallIcon(R.drawable.noti_icon_white_color);
            notificationBuilder.setColor(-4521984);
            notificationBuilder.setContentIntent(pendingIntent1);
            notificationBuilder.setTicker(alarmString.toString());
            // The fixed notification id 230948 below makes each refresh replace the earlier
            // notification, and setOnlyAlertOnce keeps these updates from sounding again.
            notificationBuilder.setOnlyAlertOnce(true);

            NotificationCompat.Action actionCancelNextAlarm = new NotificationCompat.Action(
                    R.drawable.noti_icon,
                    buttonName,
                    hideNextAlarmPendingIntent);
            notificationBuilder.addAction(actionCancelNextAlarm);

            Notification notification = notificationBuilder.build();
            // The category is set on the built Notification object itself, after build.
            notification.category = Notification.CATEGORY_ALARM;
            notificationManager.notify(230948, notification);
        }
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        intent.getAction();
        intent.getDataString();
        // Whatever the action or data, every broadcast this receiver gets reruns the full
        // reschedule and notification refresh.
        refreshNextAlarm(context);
    }
}
