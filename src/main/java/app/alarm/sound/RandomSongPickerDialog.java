/*
 * Lets the user choose which sound files in the app's music folder take part in random play.
 * onCreateDialog lists the folder through MediaFileFilter, marks each file from the stored
 * RandomSongsSetKey set, sorts the rows by display name and hands them to RandomSongAdapter.
 * saveSelectedSongs later writes the checked file names back to that key; it runs on OK through
 * RandomSongsDialogListener and on a cancel such as the back key, while the Cancel button leaves
 * the stored set unchanged. The shared effect player is stopped when the dialog stops.
 */
package app.alarm.sound;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.WrapLinearLayoutManager;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;
import android.content.Context;

public class RandomSongPickerDialog
extends DialogFragment {
    public static final int DEFAULT_VALUE;
    public RandomSongAdapter adapter;
    public File directory;
    public HashSet<String> selectedSongs;
    public SharedPreferences settings;
    public String[] songNames;
    public RecyclerView recyclerView;

    static {
        DEFAULT_VALUE = 0;
    }

    public RandomSongPickerDialog() {
        AlarmHelper.getInstance().getEffectPlayer();
        this.selectedSongs = new HashSet<>();
    }

    /**
     * Rebuilds the set from the adapter rows rather than editing it, so unchecked songs drop out;
     * with no checked rows an empty set is stored, which the next onCreateDialog reads as none
     * selected, not all.
     */
    public final void saveSelectedSongs() {
        this.selectedSongs.clear();
        for (int i = 0; i < this.adapter.songs.size(); ++i) {
            if (!((SongModel) this.adapter.songs.get(i)).includeSong) continue;
            this.selectedSongs.add(((SongModel) this.adapter.songs.get(i)).fileName);
        }
        this.settings.edit().putStringSet("RandomSongsSetKey", this.selectedSongs).apply();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // A cancel such as the back key saves the checkboxes, unlike the Cancel button, which
        // discards them.
        this.saveSelectedSongs();
        AlarmUtils alarmUtils = new AlarmUtils(this.getActivity());
        this.getActivity().getLocalClassName();
        this.getActivity().getLocalClassName();
        alarmUtils.sendAnalyticsEvent("DF Random Cancel Pressed!", null, "Back B (Toast)", 0L);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.settings = this.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.alertdialog_random_song_picker, null);
        // The path is the app's external music directory plus a subfolder named by the
        // Sound_Directory_Name string.
        String string2 = "" + this.getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//" + this.getString(R.string.Sound_Directory_Name) + "//";
        this.directory = new File(string2);
        if (this.directory.exists()) {
            MediaFileFilter filenameFilter = new MediaFileFilter(this, 2);
            this.songNames = this.directory.list(filenameFilter);
        } else {
            this.songNames = new String[]{};
        }
        ArrayList<SongModel> songs = new ArrayList<>();
        // A stored set wins even when it is empty; only when the key has never been written are
        // all listed files selected.
        if (this.settings.contains("RandomSongsSetKey")) {
            this.selectedSongs = new HashSet<>();
            Set<String> set = this.settings.getStringSet("RandomSongsSetKey", new HashSet<>());
            if (set != null) {
                this.selectedSongs.addAll(set);
            }
        } else {
            this.selectedSongs = new HashSet<>(Arrays.asList(this.songNames));
        }
        for (int i = 0; i < this.songNames.length; ++i) {
            HashSet<String> selected = this.selectedSongs;
            boolean bl2 = selected != null ? selected.contains(this.songNames[i]) : true;
            // The display name is the file name without folder and extension, with underscores as
            // spaces: Morning_Birds.mp3 shows as Morning Birds.
            String songName = this.songNames[i].substring(this.songNames[i].lastIndexOf("/") + 1, this.songNames[i].lastIndexOf(".")).replace("_", " ");
            try {
                // A string resource named after the file replaces that name when found; commas are
                // dropped and dashes, dots and spaces become underscores, so Morning Birds-2.mp3
                // looks up Morning_Birds_2_mp3. getIdentifier returns 0 when there is no such
                // resource, getString then throws, and the catch keeps the file-based name.
                String resourceName = this.songNames[i].replace(",", "").replace("-", "_").replace(".", "_").replace(" ", "_");
                songName = this.getString(this.getResources().getIdentifier(resourceName, "string", this.getActivity().getPackageName()));
            }
            catch (Exception exception) {
                // No translated name; the name taken from the file stays
            }
            songs.add(new SongModel(this.songNames[i], songName, bl2, false, false));
        }
        // Collator orders names by the device locale's rules rather than by raw char codes, so
        // case and accents sort as users expect.
        final Collator collator = Collator.getInstance();
        Collections.sort(songs, new Comparator<SongModel>(){

            @Override
            public final int compare(SongModel first, SongModel second) {
                return collator.compare(first.displayName, second.displayName);
            }
        });
        new LinearLayoutManager(this.getActivity());
        this.adapter = new RandomSongAdapter(this.getActivity(), songs);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewRandomSong);
        this.recyclerView.setLayoutManager(new WrapLinearLayoutManager());
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setAdapter(this.adapter);
        Switch toggleAll = (Switch) view.findViewById(R.id.switchToggleAll);
        // Flipping the switch sets every row to its state and redraws; nothing is saved until
        // saveSelectedSongs runs.
        toggleAll.setOnCheckedChangeListener((compoundButton, bl) -> {
            for (int i = 0; i < RandomSongPickerDialog.this.adapter.songs.size(); ++i) {
                ((SongModel) RandomSongPickerDialog.this.adapter.songs.get(i)).includeSong = bl;
            }
            RandomSongPickerDialog.this.adapter.notifyDataSetChanged();
        });
        AlertDialog dialog = new AlertDialog.Builder(this.getActivity()).setView(view).setTitle(R.string.Edit_Playlist).setPositiveButton(R.string.OK, new RandomSongsDialogListener(this, 1)).setNegativeButton(R.string.cancel, new RandomSongsDialogListener(this, 0)).create();
        // The observer is tied to this fragment's lifecycle, so ResultDispatcher with type 2 only
        // gets AlarmHelper.dialogLiveData updates while the fragment is alive.
        AlarmHelper.dialogLiveData.observe(this, new ResultDispatcher(this, 2));
        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        AlarmHelper.sessionFlag = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AlarmHelper.sessionFlag = false;
    }

    @Override
    public final void onStop() {
        // Stops and resets the shared effect player only if it is playing, so a preview left
        // running does not outlast the dialog.
        MediaPlayer player = AlarmHelper.getInstance().getEffectPlayer();
        if (player.isPlaying()) {
            player.stop();
            player.reset();
        }
        super.onStop();
    }

}
