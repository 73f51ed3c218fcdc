/*
 * Wraps platform calls: date-time patterns for 12-hour, 24-hour and AM/PM display, notification
 * channels with fixed ids, a foreground-service PendingIntent, a non-exported receiver
 * registration and a StrictMode check. Every method is static and keeps no state, so they can be
 * called in any order.
 */
package app.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;

import java.time.format.DateTimeFormatter;

import android.content.BroadcastReceiver;

public abstract class SystemHelper {

    public static DateTimeFormatter formatTime12Hour() {
        // "h" gives 1–12 without padding and the spaces around the colon are literal, so 7:05
        // prints as "7 : 05".
        return DateTimeFormatter.ofPattern("h : mm");
    }

    public static DateTimeFormatter formatAmPm() {
        return DateTimeFormatter.ofPattern("a");
    }

    /**
     * The argument becomes the channel's user-visible name; the id is always notify_001, so every
     * call describes the same channel.
     */
    public static NotificationChannel createNotificationChannel(String VOLUME_CHANNEL_ID) {
        return new NotificationChannel("notify_001", VOLUME_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static PendingIntent getForegroundServicePendingIntent(Context context,
                                                                  Intent volumeButtonIntent,
                                                                  int volumeButtonIntentFlags) {
        // Every call uses request code -1, so intents that compare equal share one PendingIntent,
        // and the flags decide what happens to its extras.
        return PendingIntent.getForegroundService(context, -1, volumeButtonIntent, volumeButtonIntentFlags);
    }

    public static DateTimeFormatter formatTime12HourWithAmPm() {
        return DateTimeFormatter.ofPattern("h : mm a");
    }

    public static void deleteLegacyChannel(NotificationManager notificationManager) {
        // notify_002 is the same id that createSecondaryChannel creates.
        notificationManager.deleteNotificationChannel("notify_002");
    }

    public static void registerBroadcastReceiver(Context callContext, BroadcastReceiver alarmBroadcastReceiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        callContext.registerReceiver(alarmBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder threadPolicyBuilder) {
        threadPolicyBuilder.detectUnbufferedIo();
    }

    public static NotificationChannel createSecondaryChannel(String FOREGROUND_CHANNEL_ID) {
        return new NotificationChannel("notify_002", FOREGROUND_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * "HH" pads to two digits, so 07:05 prints as "07 : 05".
     */
    public static DateTimeFormatter formatTime24Hour() {
        return DateTimeFormatter.ofPattern("HH : mm");
    }
}
