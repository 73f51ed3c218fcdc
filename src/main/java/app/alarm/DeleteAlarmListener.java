/*
 * Handles the confirm click of a delete dialog for one alarm, identified by the id and fallback
 * row passed to the constructor. It cancels the scheduled alarms, deletes the alarm from the
 * repository, reloads the adapter and animates the removed row. It then refreshes the next alarm,
 * shows a toast and sends an analytics event.
 */
package app.alarm;

import android.content.DialogInterface;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.AlarmManagerHelper;
import android.widget.Toast;

public final class DeleteAlarmListener implements DialogInterface.OnClickListener {
    public final AlarmListActivity listActivity;
    public final long alarmId;
    public final int fallbackIndex;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlarmListActivity listActivity = this.listActivity;
        long id = this.alarmId;

        // positionOfId returns -1 when the id is not in the adapter. In that case the row index
        // given at construction is used instead.
        int position = (int) listActivity.alarmAdapter.positionOfId(id) == -1
                ? fallbackIndex
                : (int) listActivity.alarmAdapter.positionOfId(id);

        AlarmListActivity activity = listActivity.activity;
        try {
            AlarmManagerHelper.cancelAlarms(activity);
            listActivity.alarmRepository.deleteAlarm(id);
            // The list is reloaded before notifyItemRemoved, so position still refers to the row
            // in the list as it was before the delete.
            listActivity.alarmAdapter.setAlarms(listActivity.alarmRepository.getAllAlarms());
            listActivity.alarmAdapter.notifyItemRemoved(position);
            listActivity.scheduleRefresh();
            // Runs after the delete so that the deleted alarm is not counted as the next one.
            AlarmManagerHelper.refreshNextAlarm(activity);
            AlarmHelper.showToast(listActivity, listActivity.getString(R.string.Alarm_deleted), Toast.LENGTH_SHORT);
            AlarmListActivity.stopAlarmAndReset(listActivity);
            listActivity.stateTracker.sendAnalyticsEvent(
                    "Alarm Deleted via Dialog.", null, AlarmUtils.getNextAlarmDescription(activity), 0L);
        } catch (Exception e) {
            // Any failure above dumps the repository for diagnostics and logs a failure event.
            // Steps that already ran are not undone.
            AlarmUtils tracker = listActivity.stateTracker;
            e.toString();
            listActivity.alarmRepository.dumpDatabase(false);
            tracker.sendAnalyticsEvent("Problem with Delete Dialog.", null, "Uri 1", 0L);
        }
    }

    public DeleteAlarmListener(AlarmListActivity activity, long alarmId, int fallbackIndex) {
        this.listActivity = activity;
        this.alarmId = alarmId;
        this.fallbackIndex = fallbackIndex;
    }
}
