package app.alarm;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

/**
 * Holds one fixed reference to the list activity.
 */
public final class AlarmListRef {

	public final AlarmListActivity activity;

	public AlarmListRef(AlarmListActivity activity) {

		this.activity = activity;

	}

}
