package app.alarm.battery;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener on an alarm row that starts a drag only when the gesture is cancelled. It always
 * returns false, so the row's click and long-click listeners still get the events.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final AlarmItemViewHolder holderItem;
    public final AlarmItemViewHolder touchItem;

    public DragTouchListener(AlarmItemViewHolder touchItem, AlarmItemViewHolder holderItem) {
        this.touchItem = touchItem;
        this.holderItem = holderItem;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        AlarmItemViewHolder alarmItemViewHolder = this.touchItem;
        // Action 0 is ACTION_DOWN. The raw screen position is recorded so the cancel branch can
        // measure the total movement.
        if (actionMasked == 0) {
            alarmItemViewHolder.downX = motionEvent.getRawX();
            alarmItemViewHolder.downY = motionEvent.getRawY();
            alarmItemViewHolder.adapter.getClass();
        }
        // Action 3 is ACTION_CANCEL. Raw coordinates are used so that a moving row does not skew
        // the deltas.
        if (motionEvent.getActionMasked() == 3) {
            float rawX = motionEvent.getRawX() - alarmItemViewHolder.downX;
            float rawY = motionEvent.getRawY() - alarmItemViewHolder.downY;
            AlarmListAdapter alarmListAdapter = alarmItemViewHolder.adapter;
            // Twice the scaled touch slop, multiplied again by density. For example, a slop of 16
            // at density 2 gives 64.
            double dragSlop = ViewConfiguration.get(alarmListAdapter.context).getScaledTouchSlop() * 2.0d * alarmListAdapter.density;
            ViewConfiguration.get(alarmListAdapter.context).getScaledTouchSlop();
            // A cancelled touch that moved mostly vertically within the slop starts a drag
            if (Math.abs(rawY) < dragSlop && Math.abs(rawY) > Math.abs(rawX)) {
                // ItemTouchHelper.startDrag checks that dragging is enabled for the row and that
                // the row is still a child of the list, and logs an error otherwise.
                alarmListAdapter.touchHelper.startDrag(this.holderItem);
            }
        }
        return false;
    }
}
