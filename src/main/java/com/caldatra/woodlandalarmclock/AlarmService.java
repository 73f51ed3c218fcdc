/*
 * Handles each start request of the service. With an intent, it posts a foreground notification
 * showing the alarm time and stops sound and pending callbacks left in AlarmHelper. It then checks
 * whether the start came more than two minutes after the scheduled time and, if so, attaches a
 * device-state report. Finally it launches AlarmScreen with the intent's extras, raises the alarm
 * stream to full volume and re-arms the next alarm. A null intent, which the system passes when it
 * restarts a START_STICKY service, instead sends an analytics event with the distance to the
 * nearest default-sound alarm. The "MyPrefs" preferences carry state between starts.
 */
package com.caldatra.woodlandalarmclock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.format.DateFormat;

import androidx.lifecycle.LifecycleService;

import com.caldatra.woodlandalarm.R;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;


import app.alarm.AlarmHelper;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmSettings;
import app.alarm.AlarmUtils;
import app.alarm.SeedBankUpdater;
import app.alarm.SystemHelper;

import app.alarm.sound.ResultDispatcher;

import app.credits.CreditsRepository;
import app.credits.CreditsStoreProvider;

public class AlarmService extends LifecycleService {

    /**
     * Fetched once per service instance; its song player and its four handlers are stopped and
     * cleared on every start that has an intent.
     */
    public final AlarmHelper alarmHub;

    public static final int initialValue;

    static {
        initialValue = 0;
    }

    public AlarmService() {
        super();
        alarmHub = AlarmHelper.getInstance();
    }

    /**
     * Binding is not offered, so null is returned; super is still called because LifecycleService
     * dispatches its lifecycle events from it.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        super.onBind(intent);
        return null;
    }



    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            AlarmUtils.logBundle(intent.getExtras());
        }
        AlarmUtils analyticsLogger = new AlarmUtils(this);

        if (intent != null) {
            final long commandTimeMillis = System.currentTimeMillis();

            CreditsRepository creditsBank = CreditsRepository.factoryHelper.getInstance(CreditsStoreProvider.factoryHelper.getInstance(getApplicationContext()).store);
            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Reads 0 when no alarm key has been stored yet.
            long thisAlarmKey = prefs.getLong("MostRecentAlarmKey", 0);
            final long alarmTriggerMillis = System.currentTimeMillis();
            SharedPreferences.Editor editor;
            boolean isSnoozing = intent.getBooleanExtra("isSnooze", false);

            // The start time is written only for a non-snooze alarm, so the late check below
            // measures a snoozed alarm against the start time of an earlier, non-snoozed run.
            if (!isSnoozing) {
                editor = prefs.edit();
                editor.putLong("AlarmServiceOnStartMillisKey", alarmTriggerMillis).apply();
            }

            // Runs 500 ms later on this thread's looper, after this call has posted the
            // notification and launched the screen.
            new Handler().postDelayed(new SeedBankUpdater(this, thisAlarmKey, prefs, creditsBank), 500);

            //For opening alarm on notification click
            Intent intentAlarm = new Intent(this, AlarmScreen.class);
            // NEW_TASK is required to start an activity from a service; CLEAR_TOP reuses an
            // existing AlarmScreen instead of stacking another one.
            intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentAlarm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentAlarm.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intentAlarm.putExtras(intent);

            // Adds AlarmScreen's declared parent chain, so Back from a screen opened through the
            // notification returns into the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(intentAlarm);
            // From API 31 a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT
            // replaces the extras of an earlier pending intent with the same request code, so the
            // newest alarm's extras win.
            PendingIntent pIntent = stackBuilder.getPendingIntent(230948, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = SystemHelper.createNotificationChannel(getString(R.string.Wake));
                mNotificationManager.createNotificationChannel(notificationChannel);

            }
            final String CHANNEL_ID = "notify_001";
            NotificationCompat.Builder mBuilder;

            SharedPreferences sharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // The saved preference wins; the system 24-hour setting is only the default when
            // nothing is saved.
            boolean is24Hr = sharedPrefs.getBoolean("Format24HrKey", DateFormat.is24HourFormat(this));
            int hour = intent.getIntExtra("timeHour", 12);
            // In 12-hour mode, 0 becomes 12, 13 to 23 lose 12, and 1 to 12 stay as they are; so
            // hour 12 reads as 12 and hour 0 as 12.
            hour = is24Hr ? hour :
                    (hour >= 13 ?
                            hour - 12 : (hour == 0 ? 12 : hour));

            // The marker is taken from the raw extra rather than the converted hour, because after
            // conversion 12 and 0 would both read 12.
            String amPm =
                    is24Hr ? "" : (((intent.getIntExtra("timeHour", 12)) >= 12) ?
                    "PM" : "AM");
            // Fallback text used before O. For example, hour 7 and minute 5 in 12-hour mode give
            // "7:05 AM " followed by the alarm name; minutes under 10 get a leading zero.
            String time = hour + ":" +
                    ((intent.getIntExtra("timeMinute", 0) < 10) ? "0" : "") +
                    intent.getIntExtra("timeMinute", 0) + " "
                    + amPm
                    + " " + intent.getStringExtra("name");
            // On O and later the text is replaced by a java.time format in the saved locale, and
            // the alarm name is dropped from it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalTime alarmTime = LocalTime.of(intent.getIntExtra("timeHour", 12), intent.getIntExtra("timeMinute", 0));
                Locale locale = AlarmListActivity.loadSavedLocale(this);
                time = alarmTime.format((is24Hr ? SystemHelper.formatTime24Hour() : SystemHelper.formatTime12HourWithAmPm()).withLocale(locale));
            }

            mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            mBuilder.setContentTitle(getString(R.string.Wake));
            mBuilder.setContentText(time);

            mBuilder.setSmallIcon(R.drawable.noti_icon_white_color);
            mBuilder.setColor(0xFFBB0000);
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.noti_icon);
            // On O_MR1 and later the large icon is passed unscaled.
            if (bm != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Resources resources = getResources();
                int width = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int height = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                // if width or height exceed the system max size, resize the image before setting it as largeIcon.
                if (bm.getWidth() > width || bm.getHeight() > height) {
                    // The smaller of the two ratios keeps the aspect ratio: a 64x64 limit and a
                    // 128x96 bitmap give min(0.5, 0.667) = 0.5, so 64x48. Math.max(1, ...) avoids
                    // division by zero, and ceil keeps a side from rounding down to 0.
                    double reSizeRatio = Math.min((double) width / (double) Math.max(1, bm.getWidth()), (double) height / (double) Math.max(1, bm.getHeight()));
                    int dstWidth = (int) Math.ceil(bm.getWidth() * reSizeRatio);
                    int dstHeight = (int) Math.ceil(bm.getHeight() * reSizeRatio);
                    bm = Bitmap.createScaledBitmap(bm, dstWidth, dstHeight, true);
                }
            }
            mBuilder.setLargeIcon(bm);
            mBuilder.setContentIntent(pIntent);

            mBuilder.setTicker(getString(R.string.Wake));
            mBuilder.setOnlyAlertOnce(true);
            Notification notification = mBuilder.build();

            // The same ID is used for notify and startForeground, so the foreground notification
            // replaces the one just posted instead of adding a second.
            mNotificationManager.notify(230949, notification);
            startForeground(230949, notification);

            // The observer is tied to this service's lifecycle and stops receiving updates when
            // the service is destroyed; each start with an intent adds a new ResultDispatcher.
            AlarmHelper.sessionLiveData.observe(this, new ResultDispatcher(this, 3));
            // This intent is built like intentAlarm but from the application context, and it also
            // carries the lateness extras; it opens the screen immediately.
            Intent alarmScreen = new Intent(getApplicationContext(), AlarmScreen.class);
            alarmScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            alarmScreen.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            alarmScreen.putExtras(intent);

            boolean thisAlarmIsLate = false;
            boolean isSnooze = intent.getBooleanExtra("isSnooze", false);
            long id = intent.getLongExtra("id", -1);
            long setForMillis = intent.getLongExtra("NextAlarmSetForMillisExtra", 0);
            long serviceStartedAtMillis = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("AlarmServiceOnStartMillisKey", 0);
            long delayInMillis = serviceStartedAtMillis - setForMillis;
            // Example: an alarm set for 07:00:00 whose service started at 07:03:00 gives a delay
            // of 180000 ms, which is over the 120000 ms limit, so it is late.
            thisAlarmIsLate = (delayInMillis > 120000) && (setForMillis > 0); // Over Two-Minute Delay, and has valid alarm SetFor Time (on the rare chance the stored value is 0)
            String diagnosticMessage = "";
            // The report is built only for a late alarm with a non-negative id; otherwise
            // lateMessage is the empty string.
            if (id >= 0 && thisAlarmIsLate) {
                long setAtMillis = intent.getLongExtra("NextAlarmSetAtMillisExtra", 0);
                int setAtLevel = intent.getIntExtra("SetAtBatteryLevelExtra", -1);
                boolean setAtCharging = intent.getBooleanExtra("SetAtIsChargingExtra", false);
                long alarmSavedAtMillis = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("AlarmSavedAtKey", 0);
                int nextAlarms = intent.getIntExtra(Intent.EXTRA_ALARM_COUNT, 0);
                BatteryManager batteryManager = (BatteryManager)getSystemService(BATTERY_SERVICE);
                int batLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                boolean batCharging = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    batCharging = batteryManager.isCharging();
                }
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                // Integer division truncates, so 47 hours since the alarm was saved counts as 1
                // day.
                long ageDays = (serviceStartedAtMillis - alarmSavedAtMillis) / (1000 * 60 * 60 * 24);
                 Date setFor = new Date(setForMillis);
                 Date setAt = new Date(setAtMillis);
                 Date triggeredAt = new Date(serviceStartedAtMillis);
                 // Reads as "level when set / level now", each followed by " (C)" when charging,
                 // for example "80 (C) / 64".
                 String setBatteryLevel = setAtLevel + (setAtCharging ? " (C)" : "") + " / " + batLevel + (batCharging ? " (C)" : "");
                 String isPowerSave = String.valueOf(pm.isPowerSaveMode());

                // Any state this API level cannot report stays "Cannot Get"; standbyBucket uses
                // -123 for the same purpose.
                String ignoreBatteryOpt = "Cannot Get";
                String IDLE_MODE = "Cannot Get";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ignoreBatteryOpt = String.valueOf(pm.isIgnoringBatteryOptimizations(getPackageName()));
                    IDLE_MODE = String.valueOf(pm.isDeviceIdleMode());
                }

                int standbyBucket = -123;
                String bgRestricted = "Cannot Get";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                    UsageStatsManager usageStatsManager = (UsageStatsManager)getSystemService(Context.USAGE_STATS_SERVICE);
                    standbyBucket = usageStatsManager.getAppStandbyBucket();
                    bgRestricted = String.valueOf(activityManager.isBackgroundRestricted());
                }

                String lowPowerStandbyMode = "Cannot Get";
                String lightIdleMode = "Cannot Get";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    lowPowerStandbyMode = String.valueOf(pm.isLowPowerStandbyEnabled());
                    lightIdleMode = String.valueOf(pm.isDeviceLightIdleMode());

                }

                // If getInstance returns null, the text "No database." is used instead of a dump.
                String database = AlarmDatabase.getInstance(this) != null ? AlarmDatabase.getInstance(this).dumpDatabase(true) : "No database.";
                diagnosticMessage = "ID: " + id + "\n" + (isSnooze ? "Snoozed " : "") + "Alarm\nSet For      : " + setFor +
                        "\nTriggered    : " + triggeredAt + "\nSet At       : " +
                        setAt + "\nAge, days    : " + ageDays + "\nDelay        : " +
                        delayInMillis + "ms\nExtra Alarms : " + nextAlarms + "\nBattery Stat : " + setBatteryLevel +
                        "\nPowerSaveMode : " + isPowerSave +
                        "\nIgnoreBatteryOptimizations : " + ignoreBatteryOpt +
                        "\nDevice Idle : " + IDLE_MODE +
                        "\nStandby Bucket: " + standbyBucket +
                        "\nBackground Restricted : " + bgRestricted +
                        "\nLightDeviceIdle: " + lightIdleMode +
                        "\nLowPowerStandby : " + lowPowerStandbyMode +
                        "\nDatabase: " + database;
            }

            alarmScreen.putExtra("lateMessage", thisAlarmIsLate ? diagnosticMessage : "");
            alarmScreen.putExtra("isLate", thisAlarmIsLate);
            alarmScreen.putExtra("triggerTime", alarmTriggerMillis);

            // Clearing the old sound and every queued post before the launch keeps anything
            // scheduled by an earlier session from running into this one.
            if (alarmHub.getSongPlayer().isPlaying()) {
                alarmHub.getSongPlayer().stop();
                alarmHub.getSongPlayer().reset();
            }
            alarmHub.getWorkerHandler().removeCallbacksAndMessages(null);
            alarmHub.getUiHandler().removeCallbacksAndMessages(null);
            alarmHub.getTimerHandler().removeCallbacksAndMessages(null);
            alarmHub.getMainHandler().removeCallbacksAndMessages(null);
            startActivity(alarmScreen);
            final long postLaunchMillis = System.currentTimeMillis();
            AudioManager mAudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The current alarm volume is saved under OldVolumeKey before it is overwritten; flag
            // 0 changes the volume without showing UI or playing a sound.
            int nStreamVolume = mAudioMgr.getStreamVolume(AudioManager.STREAM_ALARM);

            editor = prefs.edit();
            editor.putInt("OldVolumeKey", nStreamVolume);
            editor.apply();

            mAudioMgr.setStreamVolume(AudioManager.STREAM_ALARM, mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);

            AlarmManagerHelper.refreshNextAlarm(this);
            final long commandReturnMillis = System.currentTimeMillis();

            super.onStartCommand(intent, flags, startId);
            // START_STICKY makes the system recreate the service after it is killed, and that
            // restart delivers the null intent handled in the else branch.
            return START_STICKY;
        } else {// END INTENT != NULL  ---  BEGIN INTENT == NULL
            // For each alarm with soundDefault set, this finds the first enabled day after a
            // reference time one minute before now, otherwise the first enabled day of next week,
            // and records its absolute distance from now.
            AlarmDatabase db = AlarmDatabase.getInstance(this);
            List<AlarmSettings> alarmList = AlarmDatabase.getInstance(this).getAllAlarms();
            long thisDelta = Long.MAX_VALUE;
            ArrayList<Long> potentialTimes = new ArrayList<>();
            if(alarmList != null) {
                for (AlarmSettings alarm : alarmList) {
                    if (alarm.soundDefault){
                        Calendar tempCal = Calendar.getInstance();
                        tempCal.setFirstDayOfWeek(Calendar.SUNDAY);
                        tempCal.set(Calendar.HOUR_OF_DAY, alarm.hour);
                        tempCal.set(Calendar.MINUTE, alarm.minute);
                        tempCal.set(Calendar.SECOND, 0);
                        // The reference time is one minute earlier, borrowing across hour and day.
                        // At Sunday 00:00 the minute becomes 59, the hour 23, and the day wraps
                        // from 1 (Sunday) to 7 (Saturday).
                        int dayOfWk = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 0;
                        int minute = Calendar.getInstance().get(Calendar.MINUTE) + -1;
                        if (minute < 0) {
                            hour = hour - 1;
                            minute = 59;
                            if (hour < 0) {
                                dayOfWk = dayOfWk - 1;
                                if (dayOfWk < 1) { //Calendar.SUNDAY
                                    dayOfWk = 7; //Calendar.Saturday
                                }
                                hour = 23;
                            }
                        }
                        boolean weekRollover = true;
                        for (int calDayOfWk = 1; calDayOfWk <= 7; calDayOfWk++) {
                            // daysEnabled is zero-based from Sunday, which is Calendar's 1-based
                            // DAY_OF_WEEK minus one.
                            if (alarm.daysEnabled[calDayOfWk - 1]) {
                                // A day qualifies if it is later this week, or is the reference
                                // day with a later hour, or the same hour with a minute after the
                                // reference minute; the first qualifying day is taken.
                                if ((calDayOfWk >= dayOfWk) && (!(calDayOfWk == dayOfWk) || (alarm.hour >= hour)) && (!((calDayOfWk == dayOfWk) && (alarm.hour == hour) && (alarm.minute <= minute)))) {
                                    tempCal.set(Calendar.DAY_OF_WEEK, calDayOfWk);
                                    weekRollover = false;
                                    // Math.abs gives a distance whether tempCal falls before or
                                    // after now.
                                    long deltaTime = Math.abs(System.currentTimeMillis() - tempCal.getTimeInMillis());

                                    potentialTimes.add(deltaTime);
                                    break;
                                }
                            }
                        }
                        // When no day is left this week, the earliest enabled day up to today is
                        // moved one week ahead.
                        if (weekRollover) {
                            for (int calDayOfWk = 1; calDayOfWk <= 7; calDayOfWk++) {
                                if (alarm.daysEnabled[calDayOfWk - 1] && (calDayOfWk <= dayOfWk)) {
                                    tempCal.set(Calendar.DAY_OF_WEEK, calDayOfWk);
                                    tempCal.add(Calendar.WEEK_OF_YEAR, 1);
                                    long deltaTime2 = Math.abs(System.currentTimeMillis() - tempCal.getTimeInMillis());

                                    potentialTimes.add(deltaTime2);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // With no candidate alarm, thisDelta stays Long.MAX_VALUE and is sent as that value.
            if (potentialTimes.size() > 0) {
                thisDelta = Collections.min(potentialTimes);
            }

            String dbDump =  db.dumpDatabase(false);
            String requestDisplay2 = "Notifications ";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Any exception from the notification queries only appends "Error Caught!" to the
                // label.
                try {
                    boolean areNotificationsEnabled = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
                    requestDisplay2 = "Notifications enabled: "
                       + String.valueOf(areNotificationsEnabled);
                    requestDisplay2 = requestDisplay2 + ", importance: " + String.valueOf(((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).getImportance());
                } catch (Exception e) {
                    requestDisplay2 = requestDisplay2 + "Error Caught!";
                }

            } else {
                requestDisplay2 = "Notifications Too old.";
            }
            // Formats hours:minutes:seconds with the hours not capped at 24; for example, 3723000
            // ms gives 01:02:03.
            String amTimeDeltaFormatted = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(thisDelta),
                    TimeUnit.MILLISECONDS.toMinutes(thisDelta) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(thisDelta)),
                    TimeUnit.MILLISECONDS.toSeconds(thisDelta) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(thisDelta)));
            Bundle params = AlarmUtils.buildAnalyticsBundle(
                    dbDump, thisDelta, requestDisplay2, amTimeDeltaFormatted);
            AlarmUtils.getAppInstallAge(this);
            AlarmUtils.getNextAlarmDescription(this);
            AlarmUtils.getPreferencesDump(this);

            analyticsLogger.sendAnalyticsEvent("Caught Null Intent.", params, "Uri 1", 0L);

            AlarmManagerHelper.refreshNextAlarm(this);

                // Unlike the path with an intent, this returns LifecycleService's own result
                // instead of an explicit START_STICKY.
                return super.onStartCommand(intent, flags, startId);

        }
    }
}
