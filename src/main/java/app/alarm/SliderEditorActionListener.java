/*
 * When the keyboard's Done or Next action fires, pushes both typed fade values back into their
 * seek bars through the activity's syncFadeSeekBar, passing 30 for the volume pair and 180 for the
 * brightness pair.
 */
package app.alarm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class SliderEditorActionListener implements TextView.OnEditorActionListener {

    public final AlarmListActivity activity;
    public final SeekBar volumeBar;
    public final EditText volumeText;
    public final SeekBar brightnessBar;
    public final EditText brightnessText;

    public SliderEditorActionListener(AlarmListActivity activity, SeekBar volumeBar, EditText volumeText, SeekBar brightnessBar, EditText brightnessText) {
        this.activity = activity;
        this.volumeBar = volumeBar;
        this.volumeText = volumeText;
        this.brightnessBar = brightnessBar;
        this.brightnessText = brightnessText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both pairs are synced whichever field raised the action; other action ids do nothing.
        if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.syncFadeSeekBar(volumeBar, volumeText, 30);
            activity.syncFadeSeekBar(brightnessBar, brightnessText, 180);
        }
        // Returning false leaves the event unconsumed, so the keyboard's default handling of Done
        // or Next still runs.
        return false;
    }
}
