/*
 * Handles long presses for three places, chosen by kind: an alarm row in the list (0), the wake
 * control on the alarm screen (1), and any other kind, which clicks a given button on the alarm
 * screen. Kind 0 renumbers the stored positions and shows a delete confirmation for the pressed
 * alarm. Kind 1 either dismisses the alarm at once or opens the dismiss dialog, depending on a
 * stored preference. The last kind sends an analytics event after clicking the button.
 */
package app.alarm.battery;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.AlarmScreen;

import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import app.alarm.AlarmUtils;
import app.alarm.DeleteAlarmListener;
import app.alarm.FeedbackClickListener;

public final class ItemActionLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ItemActionLongClickListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View view) {
        Object payload = this.payload;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                AlarmItemViewHolder alarmItemViewHolder = (AlarmItemViewHolder) owner;
                int position = alarmItemViewHolder.getAdapterPosition();
                AlarmListAdapter alarmListAdapter = alarmItemViewHolder.adapter;
                // A position of -1 would not index the list, so the long press is consumed
                // without acting on any alarm.
                if (position == -1) {
                    return true;
                }
                AlarmSettings alarmSettings = (AlarmSettings) alarmListAdapter.alarms.get(position);
                AlarmListActivity alarmListActivity = (AlarmListActivity) alarmListAdapter.context;
                // The alarm's snoozeUntil value is the id handed to the delete listener together
                // with the row position.
                long alarmId = alarmSettings.snoozeUntil;
                // Stored positions are rewritten to match the list order before the dialog opens,
                // so the position given to the delete listener agrees with what is saved.
                alarmListActivity.alarmAdapter.updatePositions();
                AlarmHelper alarmGlobals = AlarmListActivity.alarmGlobals;
                // The dialog is kept in the activity's dialog field; OK deletes the alarm through
                // DeleteAlarmListener and cancel goes to FeedbackClickListener kind 0.
                alarmListActivity.dialog = alarmGlobals.recreateDialog(alarmGlobals.createDialogBuilder(alarmListActivity).setTitle(alarmListActivity.getString(R.string.Delete_alarm)).setPositiveButton(alarmListActivity.getString(R.string.OK), new DeleteAlarmListener(alarmListActivity, alarmId, position)).setNegativeButton(alarmListActivity.getString(R.string.cancel), new FeedbackClickListener(alarmListActivity, 0)));
                alarmListActivity.dialog.show();
                return true;
            case 1:
                SharedPreferences sharedPreferences = (SharedPreferences) payload;
                AlarmScreen alarmScreen = (AlarmScreen) owner;
                // The one-step setting falls back to a boolean resource when no value is stored.
                if (sharedPreferences.getBoolean("OneStepDismissKey", alarmScreen.getResources().getBoolean(R.bool.MyPREFS_OneStepDismissKey_default))) {
                    AlarmScreen.dismissAlarm(alarmScreen);
                    AlarmUtils analytics = alarmScreen.analytics;
                    if (alarmScreen.alertDialog != null) {
                        new StringBuilder("AlertDialog is showing: ").append(alarmScreen.alertDialog.isShowing());
                    }
                    analytics.sendAnalyticsEvent("Alarm Woke by Long Pressing Wake!", null, "Uri 1", 0L);
                } else {
                    // Without one-step dismiss, pollIntervalSeconds is reduced by one before the
                    // dismiss dialog is shown.
                    alarmScreen.pollIntervalSeconds--;
                    AlarmScreen.showDismissDialog(alarmScreen);
                }
                return true;
            default:
                ((Button) payload).performClick();
                AlarmScreen alarmScreen2 = (AlarmScreen) owner;
                AlarmUtils alarmUtils = alarmScreen2.analytics;
                if (alarmScreen2.alertDialog != null) {
                    new StringBuilder("AlertDialog is showing: ").append(alarmScreen2.alertDialog.isShowing());
                }
                alarmUtils.sendAnalyticsEvent("Alarm Snoozed by Long Pressing!", null, "Uri 1", 0L);
                // Returning false tells the view the long press was not handled, unlike the other
                // two kinds.
                return false;
        }
    }
}
