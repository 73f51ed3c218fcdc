/*
 * Groups the FragmentActivity, SongListAdapter2 and RecyclerView handed in. They are exposed as
 * public final fields, set once in the constructor, with no checks or behaviour of their own.
 */
package app.account.listeners;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.sound.SongListAdapter2;

public final class RecyclerConfig {
    public final Context context;
    public final SongListAdapter2 helper;
    public final RecyclerView recyclerView;

    public RecyclerConfig(FragmentActivity fragmentActivity, SongListAdapter2 songListAdapter2, RecyclerView recyclerView) {
        this.context = fragmentActivity;
        this.helper = songListAdapter2;
        this.recyclerView = recyclerView;
    }
}
