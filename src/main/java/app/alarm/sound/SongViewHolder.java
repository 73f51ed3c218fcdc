/*
 * Holds one song row and wires its listeners when it is created. A click on the row layout goes to
 * an AlarmClickListener built with this holder, the adapter and the radio button in mode 3. A
 * click on the radio button goes to a ClickDispatcher holding the layout. The two
 * ForwardTouchListeners pass press events between the layout and the button, so both show pressed
 * feedback.
 */
package app.alarm.sound;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;

import app.alarm.click.AlarmClickListener;
import androidx.recyclerview.widget.RecyclerView;

public final class SongViewHolder extends RecyclerView.ViewHolder {

  public final SongListAdapter2 adapter;
  public final View itemView;

  public SongViewHolder(SongListAdapter2 adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    this.itemView = itemView;

    RadioButton rb = (RadioButton) itemView.findViewById(R.id.radioButtonSong);
    TextView textView = (TextView) itemView.findViewById(R.id.textViewSongHolder);
    LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.linearLayoutSongHolder);
    // Mode 3 of AlarmClickListener receives this holder, the adapter and the radio button, so it
    // can act on the row's position.
    ll.setOnClickListener(new AlarmClickListener(this, adapter, rb, 3));
    rb.setOnClickListener(new ClickDispatcher(ll, 0));
    ll.setOnTouchListener(new ForwardTouchListener(0));
    rb.setOnTouchListener(new ForwardTouchListener(1));
  }
}
