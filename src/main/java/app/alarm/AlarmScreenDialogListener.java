/*
 * Handles a dismiss-dialog button on the alarm screen: resId 0 returns and leaves the alarm
 * running, and any other value dismisses it through AlarmScreen.dismissAlarm.
 */
package app.alarm;

import android.content.DialogInterface;

import com.caldatra.woodlandalarmclock.AlarmScreen;

public final class AlarmScreenDialogListener implements DialogInterface.OnClickListener {
    public final int resId;
    public final AlarmScreen screen;

    public AlarmScreenDialogListener(AlarmScreen screen, int resId) {
        this.resId = resId;
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (resId) {
            case 0:
                return;
            default:
                AlarmScreen.dismissAlarm(screen);
                break;
        }
    }
}
