package app.alarm;

import android.content.DialogInterface;

import app.alarm.battery.BatteryOptimizationDialog;

import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;

/**
 * kind selects the action. 0 and 1 only read the companion and leave the dialog alone. 2 and 3
 * dismiss it. Any other value cancels it, which also fires the dialog's cancel listener.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ActivityCompanion companion = AlarmDetailsActivity.COMPANION;
                return;
            }
            case 1: {
                ActivityCompanion companion = AlarmDetailsActivity.COMPANION;
                return;
            }
            case 2: {
                int stability = BatteryOptimizationDialog.STABILITY;
                dialog.dismiss();
                return;
            }
            case 3: {
                ActivityCompanion companion = AlarmListActivity.COMPANION;
                dialog.dismiss();
                return;
            }
            default: {
                int stability = AccountsFragment.STABILITY;
                dialog.cancel();
                return;
            }
        }
    }

    public DialogClickListener(int kind) {
        this.kind = kind;
    }
}
