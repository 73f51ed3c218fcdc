/*
 * Click handler for a feedback dialog button. Mode 0 does nothing and lets the dialog close; any
 * other mode gathers device info and opens a support email prefilled with the bug-report text.
 */
package app.alarm;

import android.content.DialogInterface;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class BugReportDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AlarmMenuClickListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The mode is fixed at construction, so one class can serve both the dismissing button and
        // the sending button.
        switch (mode) {
            case 0:
                return;
            default:
                final String mailBody = owner.activity.getString(R.string.support_feedback_positive_bug_report);
                AlarmListActivity activity = owner.activity.activity;
                AlarmUtils.buildDeviceInfo(activity);
                AlarmUtils.sendSupportEmail(activity, mailBody);
        }
    }

    public BugReportDialogListener(final AlarmMenuClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
