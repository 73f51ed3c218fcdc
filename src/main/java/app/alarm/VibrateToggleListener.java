/*
 * Handles checked changes of the vibrate toggle. It copies the toggle's state into
 * AlarmScreen.vibrateEnabled and saves it as VibrateKey. It then shows a short toast joining the
 * Vibrate label, ': ' and the On or Off string.
 */
package app.alarm;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmScreen;
import android.widget.Toast;

public final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmScreen screen;
    public final SharedPreferences preferences;
    public final ToggleButton vibrateToggle;

    public VibrateToggleListener(AlarmScreen screen, SharedPreferences preferences, ToggleButton vibrateToggle) {
        this.screen = screen;
        this.preferences = preferences;
        this.vibrateToggle = vibrateToggle;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = preferences.edit();
        // The state is read from the stored toggle rather than from isChecked, so the listener
        // follows that toggle even if it is attached to another button.
        boolean toggleChecked = vibrateToggle.isChecked();
        screen.vibrateEnabled = toggleChecked;
        editor.putBoolean("VibrateKey", screen.vibrateEnabled);
        // apply writes asynchronously, so the toast below does not wait for the save.
        editor.apply();
        StringBuilder statusBuilder = new StringBuilder();
        statusBuilder.append(screen.getString(R.string.Vibrate));
        statusBuilder.append(": ");
        int statusResId;
        if (screen.vibrateEnabled) {
            statusResId = R.string.On;
        } else {
            statusResId = R.string.Off;
        }
        statusBuilder.append(screen.getString(statusResId));
        AlarmHelper.showToast(screen, statusBuilder.toString(), Toast.LENGTH_SHORT);
    }
}
