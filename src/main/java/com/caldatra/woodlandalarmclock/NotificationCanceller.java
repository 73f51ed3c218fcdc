/*
 * Handles a notification-action broadcast that turns off one of the app's two reminder
 * notifications, then reports both settings in a toast. The integer extra "noti_type" chooses the
 * branch: 198 sets DisableAlarmNotSetNotiKey and 156 sets DisableNextAlarmNotiKey. Each branch
 * also clears the app's notifications and logs an analytics event. Whatever the type, both flags
 * are then read back from "MyPrefs" and shown as On or Off.
 */
package com.caldatra.woodlandalarmclock;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;

import java.util.Calendar;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

public class NotificationCanceller extends BroadcastReceiver{
    /**
     * Set on each onReceive call and used to look up the toast strings; it holds nothing before
     * the first broadcast.
     */
    public Context context;

    public NotificationCanceller() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;

        // A missing extra gives 0, which matches neither branch, so only the status toast is
        // shown.
        int noti_type= intent.getIntExtra("noti_type", 0);

        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        AlarmUtils analyticsLogger = null;
        Bundle bundle = null;
        if(noti_type == 198){
            // apply() updates the in-memory preferences at once, so the reads further down already
            // see true before the write reaches disk.
            myPrefs.edit()
                    .putBoolean("DisableAlarmNotSetNotiKey", true)
                    .apply();

            NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the one whose
            // action was tapped.
            notiManager.cancelAll();

            try {
                android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
                long firstInstallTime = packageInfo.firstInstallTime;
                Calendar firstInstallCal= Calendar.getInstance();
                firstInstallCal.setTimeInMillis(firstInstallTime);

                analyticsLogger = new AlarmUtils(context);
                firstInstallCal.toString();
                analyticsLogger.sendAnalyticsEvent("Disabled Alarm Not Set Notification.", bundle, "Uri 1", 0L);
            }catch(Exception exc){
            }

        }else if(noti_type == 156){
            myPrefs.edit()
                    .putBoolean("DisableNextAlarmNotiKey",true)
                    .apply();

            NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.cancelAll();

            try {
                android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
                long firstInstallTime = packageInfo.firstInstallTime;
                Calendar firstInstallCal= Calendar.getInstance();
                firstInstallCal.setTimeInMillis(firstInstallTime);

                analyticsLogger = new AlarmUtils(context);
                firstInstallCal.toString();
                analyticsLogger.sendAnalyticsEvent("Disabled Next Alarm Notification.", bundle, "Uri 1", 0L);
            }catch(Exception exc){
            }
        }

        SharedPreferences pref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Unset keys fall back to boolean resources, so a flag that was never written shows that
        // resource's default.
        boolean disableNextAlarmNoti = pref.getBoolean("DisableNextAlarmNotiKey", context.getResources().getBoolean(R.bool.MyPREFS_DisableNextAlarmNotiKey_default));
        String nextAlarmNotificationStatus = disableNextAlarmNoti ? this.context.getString(R.string.Off) : this.context.getString(R.string.On);
        boolean disableAlarmNotSetNotiKey = pref.getBoolean("DisableAlarmNotSetNotiKey", context.getResources().getBoolean(R.bool.MyPREFS_DisableAlarmNotSetNotiKey_default));
        String alarmNotSetNotificationStatus = disableAlarmNotSetNotiKey ? this.context.getString(R.string.Off) : this.context.getString(R.string.On);

        // Example: after type 156, with the other flag still false, the text is the
        // Next_Alarm_Notifications string and Off, a line with Alarm_Not_Set_Notifications and On,
        // a blank line, then the Options Menu hint.
        String msgText= this.context.getString(R.string.Next_Alarm_Notifications) + " " + nextAlarmNotificationStatus + "\n" +
                this.context.getString(R.string.Alarm_Not_Set_Notifications) + " " + alarmNotSetNotificationStatus + "\n" + "\n" +
                this.context.getString(R.string.You_can_adjust_notification_settings_in_the_Options_Menu);
        AlarmHelper.showToast(this.context, msgText, Toast.LENGTH_LONG);
    }
}
