/*
 * On both gaining and losing focus, resyncs the volume and brightness seek bars with their text
 * fields through AlarmListActivity.syncFadeSeekBar, passing 30 for volume and 180 for brightness.
 */
package app.alarm;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class SnoozeFocusListener implements View.OnFocusChangeListener {
    public final AlarmListActivity activity;
    public final SeekBar volumeBar;
    public final EditText volumeText;
    public final SeekBar brightnessBar;
    public final EditText brightnessText;

    public SnoozeFocusListener(AlarmListActivity activity, SeekBar volumeBar, EditText volumeText, SeekBar brightnessBar, EditText brightnessText) {
        this.activity = activity;
        this.volumeBar = volumeBar;
        this.volumeText = volumeText;
        this.brightnessBar = brightnessBar;
        this.brightnessText = brightnessText;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Both pairs are synced on every focus change, whichever view fired it.
        AlarmListActivity.syncFadeSeekBar(volumeBar, volumeText, 30);
        AlarmListActivity.syncFadeSeekBar(brightnessBar, brightnessText, 180);
    }
}
