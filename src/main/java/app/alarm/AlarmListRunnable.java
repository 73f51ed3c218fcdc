/*
 * Runs one of three jobs on AlarmListActivity, chosen by mode. Mode 0 re-lays out the ad area at
 * once. Mode 1 flips a one-pixel view's background and reposts itself every 16 ms. Any other mode
 * also adjusts the ad layout, unless the alarm list's item animator is still running, in which
 * case the work is handed to the activity holder.
 */
package app.alarm;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class AlarmListRunnable implements Runnable {
    public final int mode;
    public final AlarmListActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.adjustAdLayout();
                return;
            case 1:
                AlarmListActivity owner = activity;
                // isPrompting serves as the flip state: false paints color 0 and true paints color
                // 1, and the flag is inverted after each paint.
                if (!owner.isPrompting) {
                    owner.tinyPixelView.setBackgroundColor(0);
                } else {
                    owner.tinyPixelView.setBackgroundColor(1);
                }
                owner.isPrompting = !owner.isPrompting;
                // Reposting this same instance keeps the loop going every 16 ms for as long as it
                // stays queued on pauseHandler.
                owner.pauseHandler.postDelayed(this, 16L);
                return;
            default:
                AlarmListActivity alarmListActivity = activity;
                RecyclerView.ItemAnimator runningAnimator = alarmListActivity.alarmListView.getItemAnimator();
                if (runningAnimator != null && runningAnimator.isRunning()) {
                    // Defer until the item animator has finished
                    RecyclerView.ItemAnimator itemAnimator = alarmListActivity.alarmListView.getItemAnimator();
                    boolean animating = itemAnimator.isRunning();
                    AlarmListRef alarmListRef = alarmListActivity.activityHolder;
                    // With no activityHolder nothing is scheduled, so the ad layout is not
                    // adjusted in this pass.
                    if (alarmListRef != null) {
                        if (!animating) {
                            new Handler().post(alarmListRef.activity.recreateRunnable);
                        } else {
                            // ItemAnimator.isRunning(listener) registers the holder to be called
                            // once the running animations end.
                            itemAnimator.isRunning(alarmListRef);
                        }
                    }
                } else {
                    alarmListActivity.adjustAdLayout();
                }
                return;
        }
    }

    public AlarmListRunnable(AlarmListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
