package app.alarm.battery;

import android.view.View;

import app.alarm.AlarmUtils;

/**
 * Focus listener chosen by kind. 0 sends an analytics event from the battery optimisation dialog,
 * whatever the focus state. Other kinds do nothing.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusChangeListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                BatteryOptimizationDialog batteryOptimizationDialog = (BatteryOptimizationDialog) owner;
                AlarmUtils alarmUtils = new AlarmUtils(batteryOptimizationDialog.requireContext());
                String.valueOf(hasFocus);
                alarmUtils.sendAnalyticsEvent("DontKillMyApp Focused!", null, "Uri 1", 0L);
                return;
            default:
                return;
        }
    }
}
