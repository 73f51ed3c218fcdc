/*
 * Plays a vibration pattern off the main thread, then sets vibrationDone on the shared
 * AlarmHelper.
 */
package app.alarm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

import com.caldatra.woodlandalarmclock.AlarmScreen;

public final class VibrateTask extends AsyncTask {
    public final AlarmHelper alarmHelper = AlarmHelper.getInstance();
    public final Vibrator vibrator;
    public final long[] pattern;

    public VibrateTask(AlarmScreen alarmScreen, long[] pattern) {
        this.vibrator = (Vibrator) alarmScreen.getSystemService(Context.VIBRATOR_SERVICE);
        this.pattern = pattern;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The pattern starts with an initial delay and then alternates on and off durations; a
        // repeat index of -1 plays it once, and vibrationDone is set once this call returns.
        vibrator.vibrate(pattern, -1);
        alarmHelper.vibrationDone = true;
        return null;
    }
}
