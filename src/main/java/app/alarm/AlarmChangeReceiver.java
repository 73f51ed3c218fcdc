/*
 * Reacts to a broadcast by checking the system's next alarm clock. When none is set, or it was set
 * by another package, it reschedules this app's next alarm and sends an analytics event that
 * records the other package and its trigger time. Behaviour is picked by the kind field, which
 * only the constructors set: kind 0 does the work, and any other value returns at once.
 */
package app.alarm;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldatra.woodlandalarmclock.AlarmManagerHelper;

public final class AlarmChangeReceiver extends BroadcastReceiver {
    public final int kind;

    /**
     * Instances built here get kind 1, so their onReceive returns without doing anything.
     */
    public AlarmChangeReceiver(int variant) {
        super();
        this.kind = 1;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                AlarmManager.AlarmClockInfo alarmClock = ((AlarmManager) context.getSystemService("alarm"))
                        .getNextAlarmClock();
                // Only react when no alarm is set or the next alarm belongs to another app.
                if (alarmClock == null || alarmClock.getShowIntent() != null
                        && !context.getPackageName().equals(alarmClock.getShowIntent().getCreatorPackage())) {
                    AlarmManagerHelper.refreshNextAlarm(context);
                    String nextAlarm = AlarmUtils.getNextAlarmDescription(context);

                    String nextString;
                    long nextWake;
                    if (alarmClock != null) {
                        // A non-null alarmClock only gets here when its show intent was non-null,
                        // so the condition above covers this dereference.
                        nextString = alarmClock.getShowIntent().getCreatorPackage();
                        nextWake = alarmClock.getTriggerTime();
                    } else {
                        nextString = "was null";
                        nextWake = 0L;
                    }

                    Bundle buildAnalyticsString = AlarmUtils.buildAnalyticsBundle(nextAlarm, nextString, nextWake);
                    new AlarmUtils(context)
                            .sendAnalyticsEvent("NextAlarmChangedReceiver onReceive!", buildAnalyticsString,
                                    intent.getStringExtra("time-zone"), 0L);
                }
                return;
            }
            default:
                return;
        }
    }

    public AlarmChangeReceiver() {
        super();
        this.kind = 0;
    }
}
