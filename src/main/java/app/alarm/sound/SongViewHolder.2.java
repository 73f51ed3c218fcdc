package app.alarm.sound;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.caldatra.woodlandalarm.R;

import app.alarm.click.AlarmClickListener;
import recycler.RecyclerHolderBase;

public final class SongViewHolder
extends RecyclerHolderBase {
    public final SongListAdapter adapter;
    public final View rowView;

    public SongViewHolder(SongListAdapter songListAdapter, View view) {
        super(view);
        this.adapter = songListAdapter;
        this.rowView = view;
        // The parameter is reused for the row layout. The item view itself stays in rowView.
        view = (LinearLayout)this.rowView.findViewById(R.id.linearLayoutSongHolder);
        View view2 = (RadioButton)this.rowView.findViewById(R.id.radioButtonSong);
        view.setOnClickListener(new androidx.appcompat.widget.c_2(4, this, songListAdapter));
        view2.setOnClickListener(new AlarmClickListener(this, songListAdapter, view, 1));
        // Forwarding runs both ways: the row sends to the radio button (0) and the radio button
        // sends to the row (1). Clicks are handled separately by each view's own listener.
        view.setOnTouchListener(new TouchForwardListener(0));
        view2.setOnTouchListener(new TouchForwardListener(1));
    }

}
