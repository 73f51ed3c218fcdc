/*
 * Handles the alarm screen's two buttons, chosen by resId: 0 is Wake and any other value is
 * Snooze. With one-step dismiss enabled, Wake dismisses at once; otherwise each press counts
 * pollIntervalSeconds down and shows the dismiss dialog, dismissing when the count reaches zero.
 * Snooze clears pending main-handler work and hands a time snoozeTime milliseconds ahead to
 * AlarmManagerHelper.scheduleAlarmClock. It toasts that time, then retunes the fade and timer
 * state shared through AlarmHelper and the screen according to three preferences, and finally logs
 * an analytics event.
 */
package app.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmManagerHelper;
import com.caldatra.woodlandalarmclock.AlarmScreen;

import java.util.Calendar;
import java.util.Locale;

public final class AlarmScreenClickListener implements View.OnClickListener {

    public final int resId;
    public final SharedPreferences preferences;
    public final AlarmScreen screen;

    public AlarmScreenClickListener(final AlarmScreen screen,
                                    final SharedPreferences preferences, final int resId) {
        this.resId = resId;
        this.screen = screen;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {

        switch (resId) {
            case 0:
                final boolean oneStep = preferences.getBoolean(
                        "OneStepDismissKey",
                        screen.getResources().getBoolean(R.bool.MyPREFS_OneStepDismissKey_default));
                if (oneStep) {
                    AlarmScreen.dismissAlarm(screen);
                } else {
                    // pollIntervalSeconds works as a press counter here: starting from 3, the
                    // third press takes it to 0 and dismisses the alarm even if the dialog was
                    // never confirmed.
                    screen.pollIntervalSeconds--;
                    AlarmScreen.showDismissDialog(screen);
                    if (screen.pollIntervalSeconds <= 0) {
                        screen.analytics.sendAnalyticsEvent("Alarm Woke by Spamming Wake!",
                                null, "Uri 1", 0L
                        );
                        AlarmScreen.dismissAlarm(screen);
                    }
                }
                break;
            default:

                // Clearing every main-handler callback first leaves only the 300 ms
                // scheduleRunnable post pending there.
                AlarmHelper.getMainHandler().removeCallbacksAndMessages(null);
                AlarmHelper.getMainHandler().postDelayed(screen.scheduleRunnable, 300);

                final long nextAlarmTime = screen.snoozeTime;
                final PendingIntent snoozeIntent = screen.createSnoozeIntent(screen.activity);
                // snoozeTime is added to the wall clock in milliseconds, so 300000 gives a time
                // five minutes from now; that absolute epoch time is also kept in
                // AlarmHelper.toastDeadline.
                long toastDeadline = System.currentTimeMillis() + nextAlarmTime;
                AlarmHelper.toastDeadline = toastDeadline;
                final Calendar nextCalendar = Calendar.getInstance();
                nextCalendar.setTimeInMillis(toastDeadline);
                AlarmManagerHelper.refreshNextAlarm(screen.activity);

                AlarmManagerHelper.scheduleAlarmClock(screen.activity, nextCalendar, snoozeIntent);

                String strTime;
                int nextHour;

                String timeMinuteString = String.valueOf(nextCalendar.get(Calendar.MINUTE));
                // Minutes and seconds are zero-padded by hand, so the time prints as 7:05:09
                // rather than 7:5:9.
                if (nextCalendar.get(Calendar.MINUTE) < 10) {
                    timeMinuteString = "0" + timeMinuteString;
                }

                String timeSecondString = String.valueOf(nextCalendar.get(Calendar.SECOND));
                if (nextCalendar.get(Calendar.SECOND) < 10) {
                    timeSecondString = "0" + timeSecondString;
                }

                SharedPreferences mSharedPrefs = screen.activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // The app's own 24-hour setting wins; the system format is used only while the key
                // is absent.
                boolean is24Hour = mSharedPrefs.getBoolean("Format24HrKey", DateFormat.is24HourFormat(screen.activity));
                if (is24Hour) {
                    nextHour = nextCalendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    // Calendar.HOUR gives 0 for both noon and midnight, so 0 becomes 12; 00:30
                    // shows as 12:30 with no AM/PM marker.
                    nextHour = nextCalendar.get(Calendar.HOUR);
                    if (nextHour == 0) {
                        nextHour = 12;
                    }
                }

                String strHour = String.valueOf(nextHour);
                strTime = screen.getString(R.string.Snooze_set_for)
                        + " " + strHour + ":" + timeMinuteString + ":" + timeSecondString;
                String isoLanguageString = Locale.getDefault().getLanguage();
                // Locale.getLanguage is "de" for any German locale, so "de_DE" also matches
                // and gets " Uhr".
                if (isoLanguageString.equals("de")) {
                    strTime = strTime + " Uhr";
                }

                AlarmHelper.showToast(screen, strTime, Toast.LENGTH_SHORT);
                screen.snoozed = true;
                screen.tintSlider(true);
                AlarmHelper.getTimerHandler().removeCallbacksAndMessages(null);
                AlarmHelper.getUiHandler().removeCallbacksAndMessages(null);
                // The UI handler was just cleared, so the auto-dismiss timer is re-armed only when
                // keep-awake is off; with it on, nothing stays queued there.
                if (!screen.keepAwake) {
                    AlarmHelper.getUiHandler().postDelayed(screen.wakeRunnable, screen.silenceAfterMillis);
                }

                final boolean fast = preferences.getBoolean(
                        "InstantFadeOnSnoozeKey",
                        screen.getResources().getBoolean(R.bool.MyPREFS_InstantFadeOnSnooze_default));
                if (!fast) {
                    // Both factors are negative. The gentle one floors speed at 0.75, so speed 0.5
                    // gives -3.0 × 0.75 = -2.25, while instant fade gives -3000 × 0.5 = -1500.
                    AlarmHelper.setSpeedFactor(-3.0 * Math.max(screen.speed, 0.75));
                } else {
                    AlarmHelper.setSpeedFactor(-3000.0 * screen.speed);
                }

                final boolean resetDim = preferences.getBoolean(
                        "ResetDawnOnSnoozeKey",
                        screen.getResources().getBoolean(R.bool.MyPREFS_ResetDawnOnSnooze_default));
                if (resetDim) {
                    AlarmHelper.fadeRate = screen.initialFadeRate;
                    if (preferences.contains("DawnFadeRateKeySeconds")) {
                        // 0.33333 is a double, so this is floating-point division: 10 seconds
                        // gives about 0.0333.
                        screen.fadeLevel = 0.33333 /
                                preferences.getInt("DawnFadeRateKeySeconds",
                                        screen.getResources().getInteger(R.integer.MyPREFS_DawnFadeRate_SECONDS_default));
                    } else {
                        // Without the seconds key, DawnFadeRateKey (default 5) is squared: 5 gives
                        // 0.0015 × 25 / 25 = 0.0015, and 10 gives 0.006.
                        double dimFadeSeconds = preferences.getInt("DawnFadeRateKey", 5);
                        screen.fadeLevel = 0.0015 * dimFadeSeconds * dimFadeSeconds / 25d;
                    }
                    AlarmHelper.getWorkerHandler().removeCallbacksAndMessages(null);
                    AlarmHelper.getWorkerHandler().postDelayed(screen.pollStateRunnable, 300);
                }

                // getQuantityString picks the plural form from snoozeLength and also formats that
                // number into the message.
                String snoozeMessage = screen.getResources().getQuantityString(
                        R.plurals.Snoozing_for_d_minutes,
                        screen.snoozeLength, screen.snoozeLength);
                AlarmHelper.showToast(screen.activity, snoozeMessage, Toast.LENGTH_SHORT);

                screen.analytics.sendAnalyticsEvent("Alarm Snoozed!",
                        AlarmUtils.buildAnalyticsBundle("", preferences.getBoolean("ShowVolumeSliderKey", false),
                                preferences.getBoolean("ShowSongNameKey", false)), "Uri 1", 0L
                );
                break;
        }
    }
}
