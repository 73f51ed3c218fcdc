package app.alarm;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class SnoozeFocusListener implements View.OnFocusChangeListener {
    public final AlarmListActivity activity;
    public final SeekBar silenceBar;
    public final EditText silenceText;
    public final SeekBar snoozeBar;
    public final EditText snoozeText;

    public SnoozeFocusListener(AlarmListActivity activity, SeekBar silenceBar, EditText silenceText, SeekBar snoozeBar, EditText snoozeText) {
        this.activity = activity;
        this.silenceBar = silenceBar;
        this.silenceText = silenceText;
        this.snoozeBar = snoozeBar;
        this.snoozeText = snoozeText;
    }

    /**
     * hasFocus is ignored, so both bar and text pairs are resynced on every focus change. They use
     * the limits 30 and 180 respectively.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        AlarmListActivity.syncFadeSeekBar(silenceBar, silenceText, 30);
        AlarmListActivity.syncFadeSeekBar(snoozeBar, snoozeText, 180);
    }
}
