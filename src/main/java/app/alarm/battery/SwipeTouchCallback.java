/*
 * Tells ItemTouchHelper which directions each alarm row may move, then carries out the gestures: a
 * drag swaps rows in the adapter's list and a swipe deletes the alarm. While a row is active,
 * onChildDraw raises it above its neighbours. Its old elevation is stored in a view tag, which
 * clearView restores and clears when the gesture ends. interpolateOutOfBoundsScroll sets how fast
 * the list scrolls when a dragged row passes an edge.
 */
package app.alarm.battery;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

import java.util.Collections;

import app.alarm.AlarmSettings;
import app.alarm.DeleteAlarmListener;

/** Drag and swipe support for the alarm list's RecyclerView. */
final public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Read from resources on the first out-of-bounds scroll and cached; -1 means not yet read.
     */
    public int maxDragScroll = -1;
    public final boolean canDrag;
    public final boolean canSwipe;
    public final AlarmListAdapter callback;
    /**
     * Both curves map 0..1 onto 0..1: t^5 starts slowly, while 1+(t-1)^5 rises fast and then
     * levels off. For example, 0.5 gives 0.03125 and 0.96875.
     */
    public static final Interpolator dragInterpolator = t -> t * t * t * t * t;
    public static final Interpolator scrollInterpolator = t -> (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f) + 1.0f;

    public SwipeTouchCallback(AlarmListAdapter drag, boolean swipe, boolean i) {
        callback = drag;
        canDrag = swipe;
        canSwipe = i;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View e = viewHolder.itemView;
        final Object zIndex = e.getTag(R.id.item_touch_helper_previous_elevation);
        if (zIndex instanceof Float) {
            ViewCompat.setElevation(e, ((Number)zIndex).floatValue());
        }

        e.setTag(R.id.item_touch_helper_previous_elevation, null);
        e.setTranslationX(0.0f);
        e.setTranslationY(0.0f);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // State 1 is a swipe, and the row fades with distance; for example, dX of half the list
        // width leaves alpha 0.5.
        if (actionState == 1) {
            // Current active item alpha
            final float alpha = 1.0f - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }

        final View view = viewHolder.itemView;
        // The tag check runs this once per gesture, so the remembered elevation is the row's own
        // and not the raised one.
        if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            final Float originalElevation = ViewCompat.getElevation(view);
            float currentMaxElevation = 0.0f;

            for (int index = 0, childCount = recyclerView.getChildCount(); index < childCount; ++index) {
                final View child = recyclerView.getChildAt(index);
                if (child != view) {
                    final float elevation = ViewCompat.getElevation(child);
                    if (elevation > currentMaxElevation) {
                        currentMaxElevation = elevation;
                    }
                }
            }

            // Raise the active item above all others, remembering its own elevation
            ViewCompat.setElevation(view, currentMaxElevation + 1.0f);
            view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }

        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // In the returned value, bits 8-15 hold the swipe directions and bits 16-23 the drag ones.
        // So this value (left and right, 12) becomes the swipe set, and leftRight (up, down and
        // right, 11) the drag set.
        int dragFlags = canDrag ?
            (
                (0b1<<3) | (0b1 << 2)
            ) : (
                (0b0<<1) | (0b0 << 0)
            );

        int leftRight = canSwipe ?
            (
                (0b1<<3) | (0b1<<1) | (0b1<<0)
            ) : (
                (0b0<<1) | (0b0<<0)
            );

        // View type 1 (the spacer) can never be swiped or dragged.
        if (viewHolder.getItemViewType() == 1) {
            dragFlags = 0b0_0000_000;
            leftRight = 0;
        }

        // Bits 0-7 allow every listed direction while idle; with both flags true the result is 15
        // | 12<<8 | 11<<16 = 723983.
        return (dragFlags | leftRight) << 0 | dragFlags << 8 | leftRight << 16;
    }

    @Override
    public final int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long time) {
        float outOfBoundsRatio;

        if (maxDragScroll == -1) {
            maxDragScroll = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        final int maxScroll = maxDragScroll;
        // Worked example: viewSize 100, 50 px out of bounds and maxScroll 20 give ratio 0.5, curve
        // 0.96875 and a cap of 19. After 1000 ms the drag curve gives 0.03125, so 19 * 0.03125
        // truncates to 0.
        final int absOutOfBounds = Math.abs(viewSizeOutOfBounds);
        final int direction = (int) Math.signum(viewSizeOutOfBounds);
        // Calculate the ratio of how far out of bounds the view is
        outOfBoundsRatio = Math.min(1f, absOutOfBounds * 1f / viewSize);
        // Interpolate the ratio
        final int cappedScroll = (int) (direction * maxScroll * scrollInterpolator.getInterpolation(outOfBoundsRatio));
        // Ramp the scroll up over the first two seconds of the drag
        float retVal = time > 2000L ? 1.0F : (1.0F * time / 2000L);
        int scroll = (int) (cappedScroll * dragInterpolator.getInterpolation(retVal));

        // A zero step becomes one pixel in the overflow's direction, so the list keeps creeping
        // while a row is held past an edge.
        return scroll == 0 ? viewSizeOutOfBounds > 0 ? 1 : -1 : scroll;
    }

    /**
     * Drag to reorder: moves the alarm in the adapter's list. The spacer row is no drop target.
     * AlarmListActivity.onPause stores the new order through updatePositions.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // NO_POSITION means a holder has no current adapter item; refusing then, or when the
        // target is the spacer row, leaves the list unchanged.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || target.getItemViewType() == 1) {
            return false;
        }
        Collections.swap(callback.alarms, from, to);
        callback.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Swipe to delete: deletes the alarm as the delete dialog's OK does, after storing the current
     * order so that the reload keeps it.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        AlarmSettings alarm = callback.alarms.get(position);
        callback.updatePositions();
        // The adapter's context must be an AlarmListActivity; the listener is invoked with no
        // dialog, as the OK button would invoke it.
        new DeleteAlarmListener((AlarmListActivity) callback.context, alarm.snoozeUntil, position).onClick(null, 0);
    }
}
