/*
 * Click handler for the alarm details screen, with its behaviour chosen by a mode fixed at
 * construction: refreshing the do-not-disturb warning, copying the repeat switch onto all seven
 * day switches, previewing the alarm, or opening the sound or background picker. The picker cases
 * use static toggle flags in AlarmHelper, so alternate clicks open the dialog and then skip it.
 */
package app.alarm;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

public final class DetailsClickListener implements View.OnClickListener {
    public final int mode;
    public final AlarmDetailsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AlarmHelper appState = AlarmDetailsActivity.appState;
                activity.updateDoNotDisturbWarning();
                // When no day is selected, the no-days warning replaces the text that
                // updateDoNotDisturbWarning just set.
                if (activity.areAllDaysUnchecked())
                    ((TextView) activity.findViewById(R.id.textViewDoNotDisturb)).setText(R.string.Warning_No_Days_Are_Set);
                return;
            }
            case 1: {
                Switch repeatSwitch = (Switch) view;
                boolean isChecked = repeatSwitch.isChecked();
                // Calling setChecked on each day switch fires any checked-change listener attached
                // to it when the state actually changes, so the day switches follow the repeat
                // switch.
                activity.mondaySwitch.setChecked(isChecked);
                activity.tuesdaySwitch.setChecked(isChecked);
                activity.wednesdaySwitch.setChecked(isChecked);
                activity.thursdaySwitch.setChecked(isChecked);
                activity.fridaySwitch.setChecked(isChecked);
                activity.saturdaySwitch.setChecked(isChecked);
                activity.sundaySwitch.setChecked(isChecked);
                AlarmUtils analytics = activity.dcrAnalytics;
                analytics.sendAnalyticsEvent("RepeatWeekly Pressed!",null,"Repeat B",0);
                activity.updateDoNotDisturbWarning();
                if (activity.areAllDaysUnchecked())
                    ((TextView) activity.findViewById(R.id.textViewDoNotDisturb)).setText(R.string.Warning_No_Days_Are_Set);
                return;
            }
            case 2: {
                activity.previewAlarmButton(view);
                return;
            }
            case 3: {
                // Clicks alternate: while the flag is false, a click sets it and shows the dialog,
                // and the next click only clears it without showing anything.
                if (AlarmHelper.infoDialogOpen) {
                    AlarmHelper.infoDialogOpen = false;
                } else {
                    AlarmHelper.infoDialogOpen = true;
                    if (!activity.soundDialog.isAdded()) {
                        try {
                            // The form is read into pendingAlarm first so the dialog tag reflects
                            // the current sound; a null soundUri makes toString throw, which is
                            // caught and clears the flag so the next click tries again.
                            activity.readFormIntoAlarm();
                            activity.soundDialog.show(activity.fragmentManager,AlarmDetailsActivity.pendingAlarm.soundUri.toString());
                        } catch (Exception e){
                            AlarmHelper.infoDialogOpen = false;
                        }
                    }
                    activity.blinkAnimation.cancel();
                    activity.ringtoneContainer.setBackground(activity.getResources().getDrawable(R.drawable.view_touch_selector, null));
                }
                return;
            }
            default: {
                if (AlarmHelper.helpDialogOpen) {
                    AlarmHelper.helpDialogOpen = false;
                } else {
                    AlarmHelper.helpDialogOpen = true;
                    if (!activity.dfBackgroundPicker.isAdded()){
                        try {
                            activity.dfBackgroundPicker.show(activity.fragmentManager,AlarmDetailsActivity.pendingAlarm.soundName);
                        } catch (Exception e){
                        }
                    }
                }
            }
        }
    }

    public DetailsClickListener(final AlarmDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
