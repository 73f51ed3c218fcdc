/*
 * Handles taps on troubleshooting list groups. The group keyed Alarm_does_not_go_off also opens
 * the battery optimization dialog, and a group about to expand sends an analytics event named
 * after it.
 */
package app.alarm;

import android.view.View;
import android.widget.ExpandableListView;

import app.alarm.battery.BatteryOptimizationDialog;
import app.alarm.battery.TroubleshootingListAdapter;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

import java.util.ArrayList;

public final class TroubleshootGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final AlarmListActivity activity;
    public final ArrayList groups;
    public final TroubleshootingListAdapter adapter;

    @Override
    public final boolean onGroupClick(ExpandableListView listView, View clickedView, int groupPosition, long id) {
        AlarmListActivity activity = this.activity;
        if (groupPosition >= 0 && "Alarm_does_not_go_off".equals(this.groups.get(groupPosition))) {
            (new BatteryOptimizationDialog()).show(activity.getSupportFragmentManager(), "dfBatteryOptimizationNormal");
        }

        try {
            // The group is checked before the list toggles it, so not expanded here means this tap
            // expands it; collapsing sends nothing.
            if (!listView.isGroupExpanded(groupPosition)) {
                AlarmUtils tracker = activity.stateTracker;
                final String eventName = "Troubleshooting, " + this.adapter.getGroup(groupPosition);
                activity.alarmRepository.dumpDatabase(false);
                AlarmUtils.getPreferencesDump(activity.activity);
                tracker.sendAnalyticsEvent(eventName, null, "Uri 1", 0L);
            }
        } catch (Exception e) {
            // analytics failures are ignored
        }
        // Returning false lets the list view expand or collapse the group itself.
        return false;
    }

    public TroubleshootGroupClickListener(AlarmListActivity activity, ArrayList groups, TroubleshootingListAdapter adapter) {
        this.activity = activity;
        this.groups = groups;
        this.adapter = adapter;
    }
}
