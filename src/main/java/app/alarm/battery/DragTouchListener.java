package app.alarm.battery;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarmclock.MainApplication;

import java.util.WeakHashMap;

import t3.l1_2;
import t3.w_2;

import w2.b1_2;
import w2.j0_2;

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
            int defaultFlag = MainApplication.DEFAULT_FLAG;
            // A cancelled touch that moved mostly vertically within the slop starts a drag
            if (Math.abs(rawY) < dragSlop && Math.abs(rawY) > Math.abs(rawX)) {
                w_2 itemTouchHelper = alarmListAdapter.touchHelper;
                AlarmSwipeCallback alarmSwipeCallback = itemTouchHelper.m;
                RecyclerView recyclerView = itemTouchHelper.r;
                l1_2 viewHolder = this.holderItem;
                int movementFlags = alarmSwipeCallback.getMovementFlags(viewHolder);
                WeakHashMap viewMap = b1_2.a;
                int layoutDirection = j0_2.d(recyclerView);
                // Resolve relative (start/end) direction flags to absolute ones for the layout direction
                int relativeFlags = movementFlags & 3158064;
                // Flags without any relative bits are used unchanged.
                if (relativeFlags != 0) {
                    int absoluteFlags = movementFlags & (~relativeFlags);
                    int shifted;
                    // For layout direction 0, the relative bits are shifted down by two. Otherwise
                    // they are first mirrored by a one-bit shift, and only the still-relative part
                    // is shifted down.
                    if (layoutDirection == 0) {
                        shifted = relativeFlags >> 2;
                    } else {
                        int mirrored = relativeFlags >> 1;
                        absoluteFlags |= (-3158065) & mirrored;
                        shifted = (mirrored & 3158064) >> 2;
                    }
                    movementFlags = absoluteFlags | shifted;
                }
                // A drag starts only if the resolved flags allow it and the row is still a direct
                // child of the helper's RecyclerView. Otherwise an error is logged and nothing
                // happens.
                if ((16711680 & movementFlags) == 0) {
                    Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                } else if (viewHolder.a.getParent() != itemTouchHelper.r) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                } else {
                    // Any earlier velocity tracker is recycled before a new one is obtained, so
                    // only one tracker is ever held.
                    VelocityTracker velocityTracker = itemTouchHelper.t;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    itemTouchHelper.t = VelocityTracker.obtain();
                    itemTouchHelper.i = 0.0f;
                    itemTouchHelper.h = 0.0f;
                    itemTouchHelper.p(viewHolder, 2);
                }
            }
        }
        return false;
    }
}
