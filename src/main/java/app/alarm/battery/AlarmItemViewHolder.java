/*
 * Holds one alarm row of the list and wires its listeners when the row is created. A touch
 * listener records where a press began in downX and downY and can start a drag through the
 * adapter's touchHelper. The toggle gets a click listener, a tap opens the alarm's details, a long
 * press offers deletion, and drag events are ignored. Text colours set here come from the toggle's
 * state as inflated; onBindViewHolder sets them again for the bound alarm.
 */
package app.alarm.battery;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

import app.alarm.AlarmSettings;

import app.alarm.click.AlarmClickListener;

public final class AlarmItemViewHolder extends RecyclerView.ViewHolder {

    public final AlarmListAdapter adapter;
    /**
     * Raw screen coordinates of the last press start, written by DragTouchListener on a down event
     * and compared with a cancel event to decide whether to start a drag.
     */
    public float downX;
    public float downY;
    public final View itemView;

    public AlarmItemViewHolder(AlarmListAdapter alarmListAdapter, View view) {
        super(view);
        this.adapter = alarmListAdapter;
        this.itemView = view;
        // The same holder is passed twice, once as the row whose press data is tracked and once as
        // the row handed to startDrag.
        view.setOnTouchListener(new DragTouchListener(this, this));
        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.alarm_item_toggle);
        toggleButton.setOnClickListener(new AlarmClickListener(this, alarmListAdapter, toggleButton, 4));
        // A tap opens the details screen for this row's alarm.
        view.setOnClickListener(v -> {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                ((AlarmListActivity) alarmListAdapter.context).openAlarmDetails(((AlarmSettings) alarmListAdapter.alarms.get(getAdapterPosition())).snoozeUntil);
            }
        });
        // Kind 0 reads this holder's adapter position and shows the delete confirmation for that
        // alarm.
        view.setOnLongClickListener(new ItemActionLongClickListener(0, this, alarmListAdapter));
        view.setOnDragListener(new NoOpDragListener());
        // Black when the toggle is checked and DarkerGray when not, applied to the toggle and all
        // four text views so an off alarm looks dimmed.
        boolean isChecked = toggleButton.isChecked();
        TextView textView = (TextView) view.findViewById(R.id.alarm_item_time);
        TextView textView2 = (TextView) view.findViewById(R.id.alarm_item_ampm);
        TextView textView3 = (TextView) view.findViewById(R.id.alarm_item_name);
        TextView textView4 = (TextView) view.findViewById(R.id.alarm_item_song);
        int color = alarmListAdapter.context.getResources().getColor(isChecked ? R.color.Black : R.color.DarkerGray);
        toggleButton.setTextColor(color);
        textView.setTextColor(color);
        textView2.setTextColor(color);
        textView3.setTextColor(color);
        textView4.setTextColor(color);
    }
}
