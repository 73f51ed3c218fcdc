/*
 * Writes switch changes on the alarm details screen into the shared pendingAlarm. Mode 0 handles
 * the weekly-repeat switch and confirms the new state with a short toast; modes 1 to 6 set day
 * flags 0 to 5; every other mode, including negative ones, sets day flag 6. Each case does nothing
 * until the activity's controlsInitialized flag is true, so changes fired before that point are
 * neither stored nor announced.
 */
package app.alarm;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

public final class DetailsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AlarmDetailsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                // pendingAlarm is a static field of the activity, so every listener writes to the
                // same alarm object, whichever activity instance created it.
                if (activity.controlsInitialized) {
                    AlarmDetailsActivity.pendingAlarm.repeatWeekly = isChecked;
                    String str;
                    if (isChecked) {
                        str = activity.getString(R.string.Alarm_scheduled_to_repeat_every_week);
                    } else {
                        str = activity.getString(R.string.Alarm_will_not_repeat_next_week);
                    }
                    AlarmHelper.showToast(activity.activity, str, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
                if (activity.controlsInitialized) {
                    // Mode n maps to daysEnabled[n - 1]; for example, mode 3 sets daysEnabled[2].
                    AlarmDetailsActivity.pendingAlarm.daysEnabled[0] = isChecked;
                    return;
                }
                return;
            case 2:
                if (activity.controlsInitialized) {
                    AlarmDetailsActivity.pendingAlarm.daysEnabled[1] = isChecked;
                    return;
                }
                return;
            case 3:
                if (activity.controlsInitialized) {
                    AlarmDetailsActivity.pendingAlarm.daysEnabled[2] = isChecked;
                    return;
                }
                return;
            case 4:
                if (activity.controlsInitialized) {
                    AlarmDetailsActivity.pendingAlarm.daysEnabled[3] = isChecked;
                    return;
                }
                return;
            case 5:
                if (activity.controlsInitialized) {
                    AlarmDetailsActivity.pendingAlarm.daysEnabled[4] = isChecked;
                    return;
                }
                return;
            case 6:
                if (activity.controlsInitialized) {
                    AlarmDetailsActivity.pendingAlarm.daysEnabled[5] = isChecked;
                    return;
                }
                return;
            // The default case catches mode 7 and any other value not listed above.
            default:
                if (activity.controlsInitialized) {
                    AlarmDetailsActivity.pendingAlarm.daysEnabled[6] = isChecked;
                    return;
                }
                return;
        }
    }

    public DetailsCheckedListener(final AlarmDetailsActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
