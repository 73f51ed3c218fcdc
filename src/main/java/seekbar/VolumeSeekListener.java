package seekbar;

import android.widget.SeekBar;

import com.caldatra.woodlandalarmclock.AlarmScreen;

import app.alarm.AlarmHelper;

/**
 * The alarm screen's live volume slider: a drag by the user sets the ringing volume to the
 * slider's level (0 to 100) on the same log curve as the fade-in.
 */
public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AlarmScreen screen;
    public final int mode;

    public VolumeSeekListener(AlarmScreen screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the fade itself is only shown, not applied again.
        if (fromUser) {
            AlarmScreen.applyVolumeFade(screen, progress - AlarmHelper.volumeScale);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
