/*
 * On any broadcast it recomputes the next alarm through AlarmManagerHelper.refreshNextAlarm. If
 * the intent carries a "time-zone" extra, it first logs an analytics event with the action and
 * that zone.
 */
package com.caldatra.woodlandalarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.alarm.AlarmUtils;

public class ReInstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action= intent.getAction();
        if(intent.hasExtra("time-zone")){
            Bundle b= AlarmUtils.buildAnalyticsBundle(action, intent.getStringExtra("time-zone"));
            new AlarmUtils(context).sendAnalyticsEvent("ReInstall Receiver TimeZone Change!", b, intent.getStringExtra("time-zone"), 0L);
        }

        AlarmManagerHelper.refreshNextAlarm(context);
    }
}
