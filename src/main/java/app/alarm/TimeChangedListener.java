/*
 * Copies each time chosen on the details screen's TimePicker into the shared pending alarm, but
 * only once the activity marks its controls initialized, so changes made while the picker is being
 * set up are not stored.
 */
package app.alarm;

import android.widget.TimePicker;

import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

public final class TimeChangedListener implements TimePicker.OnTimeChangedListener {

    public final AlarmDetailsActivity activity;

    @Override
    public final void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        if(activity.controlsInitialized){
            AlarmSettings pendingAlarm = AlarmDetailsActivity.pendingAlarm;
            pendingAlarm.hour = hourOfDay;
            pendingAlarm.minute = minute;
        }
    }

    public TimeChangedListener(AlarmDetailsActivity activity) {
        this.activity = activity;
    }
}
