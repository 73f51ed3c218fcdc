package support;

import android.content.SharedPreferences;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

import app.alarm.AlarmMenuClickListener;

/**
 * Posted by AlarmListActivity on every focus change. Once the first-run dialogs are done and no
 * other dialog is showing, it shows the what's-new dialog of this version (AlarmMenuClickListener
 * 3) one time: building that dialog sets EconomyShownKey, and its OK stores VersionNameKey.
 */
public final class PrefsRunnable implements Runnable {
    public final int kind;
    public final AlarmListActivity activity;
    public final SharedPreferences prefs;

    public PrefsRunnable(int kind, AlarmListActivity activity, SharedPreferences prefs) {
        this.kind = kind;
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || !prefs.contains("EulaAcceptedKey") || (activity.dialog != null && activity.dialog.isShowing())) {
            return;
        }
        if (!"1.14".equals(prefs.getString("VersionNameKey", "")) && !prefs.getBoolean("EconomyShownKey", false)) {
            new AlarmMenuClickListener(activity, 3).onClick(null);
        }
    }
}
