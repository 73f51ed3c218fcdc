package app.alarm;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

/**
 * Holds one fixed reference to the list activity. Queued on the list's item animator, it posts the
 * layout pass again once the animations have finished.
 */
public final class AlarmListRef implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {

	public final AlarmListActivity activity;

	public AlarmListRef(AlarmListActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onAnimationsFinished() {
		new Handler().post(activity.recreateRunnable);
	}

}
