/*
 * Keeps a fade-time seek bar and its text field in step and reports the chosen duration. While the
 * bar moves, user changes write activity.progressToSeconds of the bar's progress into the field.
 * On release, a short toast names the time to reach maximum volume in mode 0 or maximum brightness
 * in any other mode. Mode 0 also needs touch mode before it updates the field while dragging, and
 * it rewrites the field after the toast.
 */
package app.alarm;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final AlarmListActivity activity;
    public final EditText text;
    public final SeekBar bar;

    public VolumeSeekListener(AlarmListActivity activity, EditText text, SeekBar bar, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
        this.bar = bar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (mode) {
            case 0:
                // In mode 0 a user change made outside touch mode leaves the field unchanged here.
                if(seekBar.isInTouchMode() && fromUser) {
                    text.setText(String.valueOf(activity.progressToSeconds(bar.getProgress())));
                }
                break;
            default:
                if(fromUser) {
                    text.setText(String.valueOf(activity.progressToSeconds(bar.getProgress())));
                }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int seconds;
        switch (mode) {
            case 0:
                bar.getProgress();
                seconds = activity.progressToSeconds(bar.getProgress());

                // getQuantityString picks the plural form from seconds and fills the number in, so
                // 1 and 30 can yield different word forms depending on the locale's rules.
                String newMessageVolume = activity.getString(R.string.Time_to_reach_Maximum_Volume) + " " + activity.getResources().getQuantityString(R.plurals.seconds, seconds, seconds);
                AlarmHelper.showToast(activity.activity, newMessageVolume, Toast.LENGTH_SHORT);
                text.setText(String.valueOf(activity.progressToSeconds(bar.getProgress())));
                break;
            default:
                seconds = activity.progressToSeconds(bar.getProgress());

                // The brightness path leaves the text field alone on release, relying on
                // onProgressChanged having set it while dragging.
                String newMessageBrightness = activity.getString(R.string.Time_to_reach_Maximum_Brightness) + " " + activity.getResources().getQuantityString(R.plurals.seconds, seconds, seconds);
                AlarmHelper.showToast(activity.activity, newMessageBrightness, Toast.LENGTH_SHORT);
        }
    }
}
