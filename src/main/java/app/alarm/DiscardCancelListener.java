package app.alarm;

import android.content.DialogInterface;
import android.view.View;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

/**
 * Cancelling by back press or outside touch still saves the options instead of discarding them.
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

        activity.saveOptionsFromView(view);

    }

}
