package app.alarm;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

/**
 * Cancelling by back press or outside touch discards the options, as the Cancel button does.
 */
public final class DiscardCancelListener implements DialogInterface.OnCancelListener {
    public final AlarmListActivity activity;
    public final View view;

    public DiscardCancelListener(AlarmListActivity activity, View view) {

        this.activity = activity;
        this.view = view;

    }

    @Override
    public void onCancel(final DialogInterface dialog) {

        AlarmHelper.showToast(activity.activity, activity.getString(R.string.Discarded_Changes), Toast.LENGTH_SHORT);

    }

}
