package app.alarm;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class SilenceAfterFocusListener implements View.OnFocusChangeListener {
    public final AlarmListActivity activity;
    public final EditText silenceField;
    public final EditText snoozeField;
    public final SharedPreferences preferences;

    public SilenceAfterFocusListener(AlarmListActivity activity, EditText silenceField, EditText snoozeField, SharedPreferences preferences) {
        this.activity = activity;
        this.silenceField = silenceField;
        this.snoozeField = snoozeField;
        this.preferences = preferences;
    }

    /**
     * Runs on both gaining and losing focus. Empty fields count as silence 10 and snooze 20.
     * Non-numeric text makes parseInt throw NumberFormatException.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        String silenceText = silenceField.getText().toString();
        String snoozeText = snoozeField.getText().toString();
        int silenceValue = "".equals(silenceText) ? 10 : Integer.parseInt(silenceText);
        int snoozeValue = "".equals(snoozeText) ? 20 : Integer.parseInt(snoozeText);
        if (silenceValue < snoozeValue) {
            return;
        }

        // Equal values also trigger the correction, so silence 20 with snooze 20 stores 21.
        silenceValue++;
        preferences.edit().putInt("SilenceAfterKey", silenceValue).apply();
        snoozeField.setText(String.valueOf(silenceValue));
        AlarmHelper.showToast(activity.activity, activity.getString(R.string.Silence_After_must_be_greater_than_Snooze_Length), 0);
    }
}
