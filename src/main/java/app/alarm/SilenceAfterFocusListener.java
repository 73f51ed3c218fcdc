package app.alarm;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import android.widget.Toast;

public final class SilenceAfterFocusListener implements View.OnFocusChangeListener {
    public final AlarmListActivity activity;
    public final EditText snoozeField;
    public final EditText silenceField;
    public final SharedPreferences preferences;

    public SilenceAfterFocusListener(AlarmListActivity activity, EditText snoozeField, EditText silenceField, SharedPreferences preferences) {
        this.activity = activity;
        this.snoozeField = snoozeField;
        this.silenceField = silenceField;
        this.preferences = preferences;
    }

    /**
     * Runs on both gaining and losing focus. Empty fields count as snooze 10 and silence 20.
     * Non-numeric text makes parseInt throw NumberFormatException.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        String snoozeText = snoozeField.getText().toString();
        String silenceText = silenceField.getText().toString();
        int snoozeValue = "".equals(snoozeText) ? 10 : Integer.parseInt(snoozeText);
        int silenceValue = "".equals(silenceText) ? 20 : Integer.parseInt(silenceText);
        if (snoozeValue < silenceValue) {
            return;
        }

        // Silence becomes snooze plus one. Equal values also trigger this, so snooze 20 with
        // silence 20 stores 21.
        snoozeValue++;
        preferences.edit().putInt("SilenceAfterKey", snoozeValue).apply();
        silenceField.setText(String.valueOf(snoozeValue));
        AlarmHelper.showToast(activity.activity, activity.getString(R.string.Silence_After_must_be_greater_than_Snooze_Length), Toast.LENGTH_SHORT);
    }
}
