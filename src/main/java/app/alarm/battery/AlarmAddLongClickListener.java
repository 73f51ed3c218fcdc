/*
 * Opens the alarm details screen with id -1 on a long press and reports the press as handled. The
 * kind chosen at construction decides how the activity is reached: through an adapter's context
 * for kind 0, or directly as the target otherwise.
 */
package app.alarm.battery;

import android.view.View;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class AlarmAddLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public AlarmAddLongClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // Kind 0 is built by the list adapter for its spacer row, so the target is that
                // adapter and its context is the list activity.
                AlarmListAdapter alarmListAdapter = (AlarmListAdapter) target;
                ((AlarmListActivity) alarmListAdapter.context).openAlarmDetails(-1L);
                return true;
            default:
                ((AlarmListActivity) target).openAlarmDetails(-1L);
                return true;
        }
    }
}
