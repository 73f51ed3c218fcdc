/*
 * Holds one switch row of RandomSongAdapter and, once per created view, attaches an
 * AlarmClickListener of kind 2 to the row's switch, passing the holder, the adapter and the switch
 * view.
 */
package app.alarm.sound;

import android.view.View;
import android.widget.Switch;

import com.caldatra.woodlandalarm.R;

import app.alarm.click.AlarmClickListener;
import androidx.recyclerview.widget.RecyclerView;

public final class SwitchViewHolder extends RecyclerView.ViewHolder {
    public final RandomSongAdapter adapter;
    public final View itemView;

    public SwitchViewHolder(RandomSongAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        this.itemView = v;
        View switchView = v.findViewById(R.id.switchSong);
        Switch s = (Switch) switchView;
        s.setOnClickListener(new AlarmClickListener(this, adapter, switchView, 2));
    }
}
