/*
 * Reacts to the keep-awake switch on the alarm screen. It stores the new state on the screen and
 * clears the UI handler's pending callbacks. It then re-arms the auto-dismiss timer or leaves it
 * off, toasts which one happened, and saves the choice under KeepAwakeKey.
 */
package app.alarm;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmScreen;

public final class KeepAwakeListener implements CompoundButton.OnCheckedChangeListener {

    public final AlarmScreen screen;
    public final SharedPreferences mSharedPrefs;

    public KeepAwakeListener(AlarmScreen screen, SharedPreferences mSharedPrefs) {
        this.screen = screen;
        this.mSharedPrefs = mSharedPrefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.keepAwake = isChecked;
        // Clearing first means turning keep-awake on cancels a pending wakeRunnable, and turning
        // it off never queues a second copy.
        AlarmHelper.getUiHandler().removeCallbacksAndMessages(null);
        Resources resources = screen.getResources();
        // The minutes in the toast come from SilenceAfterKey, but the posted delay uses
        // screen.silenceAfterMillis; the two values are read separately.
        int defaultValue = resources.getInteger(R.integer.MyPREFS_SilenceAfterKey_default);
        int timeOfAutoDismiss = mSharedPrefs.getInt("SilenceAfterKey", defaultValue);
        if (!screen.keepAwake) {
            // schedule the auto-dismiss again
            AlarmHelper.getUiHandler().postDelayed(screen.wakeRunnable, screen.silenceAfterMillis);
            String toastString = resources.getQuantityString(R.plurals.Alarm_will_Auto_Dismiss_after_d_minutes,
                    timeOfAutoDismiss, timeOfAutoDismiss);
            AlarmHelper.showToast(screen.activity, toastString, Toast.LENGTH_SHORT);
        } else {
            String toastString = screen.getString(R.string.Alarm_will_keep_playing_until_Wake_is_pressed);
            AlarmHelper.showToast(screen.activity, toastString, Toast.LENGTH_SHORT);
        }
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean("KeepAwakeKey", screen.keepAwake);
        editor.apply();
    }
}
