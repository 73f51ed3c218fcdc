/*
 * Binds one song row of SongListAdapter. The row layout and its radio button each get click and
 * touch listeners, and TouchForwardListener passes press events from each view to the other so the
 * two show pressed together.
 */
package app.alarm.sound;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;

import app.alarm.click.AlarmClickListener;

public final class SongViewHolder2
extends RecyclerView.ViewHolder {
    public final SongListAdapter adapter;
    public final View rowView;

    public SongViewHolder2(SongListAdapter songListAdapter, View view) {
        super(view);
        this.adapter = songListAdapter;
        this.rowView = view;
        view = (LinearLayout)this.rowView.findViewById(R.id.linearLayoutSongHolder);
        View view2 = (RadioButton)this.rowView.findViewById(R.id.radioButtonSong);
        // A row tap selects that row alone and shows its picture in the preview.
        view.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is being removed or rebound, so the tap is ignored
            // rather than indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) return;
            songListAdapter.clearSelection();
            songListAdapter.songs.get(position).includeSong = true;
            songListAdapter.notifyDataSetChanged();
            songListAdapter.updateBackground(position);
        });
        // The radio button goes through AlarmClickListener with kind 1 instead of sharing the
        // row's lambda.
        view2.setOnClickListener(new AlarmClickListener(this, songListAdapter, view, 1));
        view.setOnTouchListener(new TouchForwardListener(0));
        view2.setOnTouchListener(new TouchForwardListener(1));
    }

}
