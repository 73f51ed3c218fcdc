/*
 * Keeps the home-screen widget showing the time of the earliest alarm and opening the alarm list
 * when tapped. It also sends an analytics event when the widget is enabled, disabled or deleted.
 * onUpdate asks AlarmUtils for the earliest alarm time and formats it once, in 12- or 24-hour
 * style from the "MyPrefs" file. It then pushes the same RemoteViews to every widget id. The
 * lifecycle callbacks each build a fresh AlarmUtils, log their event, then hand off to
 * AppWidgetProvider, whose onReceive dispatches broadcasts to these methods.
 */
package com.caldatra.woodlandalarmclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.caldatra.woodlandalarm.R;

import java.util.Date;

import app.alarm.AlarmUtils;

public class MyWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        AlarmUtils analyticsLogger = null;
        // Any failure while looking up the package info is swallowed, so the analytics event below
        // is still sent.
        try{
            android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            long firstInstallTime = packageInfo.firstInstallTime;
            String allowedNewThemeString = "EEEE MMM dd, yyyy HH:mm";

            Date firstInstallDate= new Date(firstInstallTime) ;
            DateFormat.format(allowedNewThemeString, firstInstallDate ).toString();

        }catch (Exception ignored){}

        analyticsLogger = new AlarmUtils(context);
        Bundle bundle= null;
        // The event carries no bundle, the fixed label "Wake A (Standard)" and a value of 0;
        // onDisabled and onEnabled repeat this pattern with only the event name changed.
        analyticsLogger.sendAnalyticsEvent("Widget Deleted", bundle, "Wake A (Standard)", 0L);

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final void onDisabled(Context context) {
        AlarmUtils analyticsLogger = null;
        try{
            android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            long firstInstallTime = packageInfo.firstInstallTime;
            String allowedNewThemeString = "EEEE MMM dd, yyyy HH:mm";

            Date firstInstallDate= new Date(firstInstallTime) ;
            DateFormat.format(allowedNewThemeString, firstInstallDate ).toString();

        }catch (Exception ignored){}

        analyticsLogger = new AlarmUtils(context);
        Bundle bundle= null;
        analyticsLogger.sendAnalyticsEvent("Widget Disabled", bundle, "Wake A (Standard)", 0L);

        super.onDisabled(context);
    }

    @Override
    public final void onEnabled(Context context) {
        AlarmUtils analyticsLogger = null;
        try{
            android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            long firstInstallTime = packageInfo.firstInstallTime;
            String allowedNewThemeString = "EEEE MMM dd, yyyy HH:mm";

            Date firstInstallDate= new Date(firstInstallTime) ;
            DateFormat.format(allowedNewThemeString, firstInstallDate ).toString();
        }catch (Exception ignored){}

        analyticsLogger = new AlarmUtils(context);
        Bundle bundle= null;
        analyticsLogger.sendAnalyticsEvent("Widget Enabled", bundle, "Wake A (Standard)", 0L);

        super.onEnabled(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Delegating to super is what routes update, enable, disable, delete and restore
        // broadcasts to the overridden callbacks in this class.
        super.onReceive(context, intent);
    }

    @Override
    public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Long.MAX_VALUE from getEarliestAlarmTime marks that no alarm is scheduled, so that case
        // shows the Not_Set string instead of a time.
        long earliestAlarm= AlarmUtils.getEarliestAlarmTime(context);
        String nxtAlarm;
        if(earliestAlarm < Long.MAX_VALUE) {
            SharedPreferences pref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // The 12/24-hour choice comes from the app's own preference, defaulting to the system setting.
            // The same alarm shows as "Mon 07:30" in 24-hour mode or "Mon 7:30 AM" in 12-hour
            // mode.
            boolean isFormat24Hrs = pref.getBoolean("Format24HrKey", DateFormat.is24HourFormat(context));
            if (isFormat24Hrs) {
                nxtAlarm= DateFormat.format("EE HH:mm", new Date(earliestAlarm)).toString() ;
            } else {
                nxtAlarm= DateFormat.format("EE h:mm a", new Date(earliestAlarm)).toString();
            }
        }else{
            nxtAlarm= context.getString( R.string.Not_Set );
        }

        float density = context.getResources().getDisplayMetrics().scaledDensity;

        // One RemoteViews is reused for every id because the text and click target are identical;
        // an empty id array updates nothing.
        for (int i = 0; i < appWidgetIds.length; i++) {
            rv.setTextViewText(R.id.textViewWidget, nxtAlarm );
            rv.setTextViewTextSize(R.id.textViewWidget, TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            // REORDER_TO_FRONT brings an existing AlarmListActivity forward instead of stacking a
            // new copy.
            Intent launchIntent = new Intent(context, AlarmListActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            int enum_PendingIntent = PendingIntent.FLAG_UPDATE_CURRENT ;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                enum_PendingIntent += 33554432; // PendingIntent.FLAG_MUTABLE
            }
            // Request code 0 with FLAG_UPDATE_CURRENT yields one shared PendingIntent for all
            // widgets, refreshed with the latest intent on each update.
            PendingIntent pendingIntLuncher = PendingIntent.getActivity(context, 0, launchIntent, enum_PendingIntent);
            // The click target is the whole layout, so tapping anywhere on the widget opens the
            // list.
            rv.setOnClickPendingIntent(R.id.linearLayoutWidgetLayout, pendingIntLuncher);

            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }
    }

}
