/*
 * Routes checkbox toggles on the alarm list screen by an action code fixed at construction. Codes
 * 0 and 1 only send an analytics event carrying the new checked state. Code 2 clicks the positive
 * button of the activity's current dialog, dismisses it and recreates the activity. Any other code
 * shows a long toast whose text depends on the new state.
 */
package app.alarm;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class AlarmCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final AlarmListActivity activity;

    public AlarmCheckedListener(AlarmListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The action code is set once per instance, so one class serves several checkboxes; the
        // inline view names mark which checkbox codes 0 and 1 belong to.
        switch (action) {
            case 0: //R.id.checkBoxShowVolumeSlider
                activity.stateTracker.sendAnalyticsEvent("checkBoxShowVolumeSlider Toggled.",
                        AlarmUtils.buildAnalyticsBundle("", isChecked), "Uri 1", 0);
                break;
            case 1: //R.id.checkBoxShowSongName
                activity.stateTracker.sendAnalyticsEvent("checkBoxShowSongName Toggled.",
                        AlarmUtils.buildAnalyticsBundle("", isChecked), "Uri 1", 0);
                break;
            case 2:
                // The positive button's handler runs first, then the dialog is dismissed and the
                // activity rebuilt; activity.dialog must be non-null here or this throws.
                activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                activity.dialog.dismiss();
                activity.recreate();
                break;
            default:
                String message;
                // Checked selects the single-press message, unchecked the message about a prompt
                // before dismissal.
                if(isChecked) {
                    message = activity.getString(R.string.Alarm_will_turn_off_with_a_single_button_press);
                } else {
                    message = activity.getString(R.string.A_prompt_will_be_shown_before_the_alarm_is_dismissed);
                }
                AlarmHelper.showToast(activity.activity, message, Toast.LENGTH_LONG);
        }
    }
}
