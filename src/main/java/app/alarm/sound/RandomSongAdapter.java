/*
 * Backs a RecyclerView of switch rows, one per SongModel, where each switch shows the song's
 * display name and is on when that song's includeSong flag is set. The list passed to the
 * constructor is kept by reference, not copied. Code that adds to songs directly, as
 * ResultDispatcher does, must therefore also notify the adapter.
 */
package app.alarm.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;

import java.util.ArrayList;

import android.view.ViewGroup;

public final class RandomSongAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ArrayList<SongModel> songs = new ArrayList<>();
    public RandomSongAdapter(FragmentActivity activity, ArrayList<SongModel> songs) {
        this.songs = songs;
        context = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder hbH, int i_) {
        SwitchViewHolder holder = (SwitchViewHolder) hbH;

        SongModel r = songs.get(i_);
        SongModel r2 = songs.get(i_);
        String titleSong = r2.displayName;
        SongModel r3 = songs.get(i_);
        boolean includeSong = r3.includeSong;
        View v = holder.itemView;
        // The checked state is set on every bind, true or false, because a recycled row still
        // holds the state of the song it showed before.
        Switch textView = (Switch) v.findViewById(R.id.switchSong);
        Switch textView1 = textView;
        textView1.setText(titleSong);
        if (includeSong) {
            textView1.setChecked(true);
        } else {
            textView1.setChecked(false);
        }
    }

    @Override
    public final int getItemCount() {
        return songs.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i_) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.random_song_item, viewGroup, false);

        // SwitchViewHolder attaches the switch's click listener once, at creation, so binding only
        // refreshes text and checked state.
        return new SwitchViewHolder(this, view);
    }
}
