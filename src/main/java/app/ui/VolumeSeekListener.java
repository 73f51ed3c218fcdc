package app.ui;

import android.widget.SeekBar;

import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

/**
 * The alarm details volume slider: its progress (0 to 100) becomes the pending alarm's volume,
 * which saveAlarm stores with the alarm.
 */
public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AlarmDetailsActivity activity;
    public final int mode;

    public VolumeSeekListener(AlarmDetailsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AlarmDetailsActivity.pendingAlarm.maxVolume = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
