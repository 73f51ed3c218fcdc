/*
 * Shows the alarm sound picker. It lists the song files in the app's external music folder, sorted
 * by localised name, below three fixed rows (random daily song, other media, silence), and reports
 * the choice to AlarmDetailsActivity.onToneSelected. The fragment tag carries the currently set
 * sound, which picks the preselected row. The list is either a RecyclerView over SongListAdapter2,
 * when installation is incomplete and the default language is not English, or a plain
 * single-choice list. If media was never downloaded, it warns and registers a shared network
 * callback. onDestroy stops the shared preview player.
 */
package app.alarm.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.WrapLinearLayoutManager;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;
import app.alarm.NetworkAvailabilityCallback;
import app.assets.DownloadScheduler;
import app.network.NetworkHelper;

/**
 * Dialog for selecting the alarm sound, with a custom song list layout for some locales.
 */

public class SoundPickerDialog2 extends DialogFragment {
    /**
     * Index 0 is the "Random Daily Song" row.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Raw list of SongModel: the three fixed rows first, then the sorted device songs.
     */
    public ArrayList songItems;
    public RecyclerView songList;
    public SongListAdapter2 songAdapter;
    public final AlarmHelper appHelper = AlarmHelper.getInstance();
    /**
     * The shared effect player from the AlarmHelper singleton, taken when the fragment is
     * constructed; onDestroy stops it.
     */
    public final MediaPlayer previewPlayer = appHelper.getEffectPlayer();
    /**
     * First the filtered file names from the folder, then rebuilt in onCreateDialog to hold every
     * row's file name, index-aligned with the labels.
     */
    public String[] soundFiles;
    public File soundDir;
    public File chosenFile;
    public Uri chosenUri;
    public String chosenTitle;
    /**
     * onCreateDialog replaces this with the fragment tag, so the default only holds before then.
     */
    public String requestedSound = "Random Daily Song";
    /**
     * Index of the preselected row; rows 0 to 2 are the fixed entries.
     */
    public int selectedIndex;

    public SoundPickerDialog2() {
        this.requestedSound = "Random Daily Song";
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach checks for AlarmHostActivity, but the result callbacks cast to
        // AlarmDetailsActivity, so the host has to be both.
        if (!(activity instanceof AlarmHostActivity)) {
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // When the adapter reports items, its selected song decides the result. Every entry first
        // becomes a file URI under soundDir, and the checks below turn fixed-row names back into
        // bare sentinels. For example, "Silence_Tone" gives a file URI ending in "Silence_Tone",
        // whose last segment then maps to the bare "Silence_Tone" URI.
        if (songAdapter != null) {
            // And set the value here
            if (songAdapter.getItemCount() > 0) {
                int c = songAdapter.getItemCount();
                SongModel song = songAdapter.getSelectedItem();
                chosenUri = Uri.fromFile(new File(soundDir + "/" + song.fileName)); // Get customized sound
                chosenTitle = song.displayName;
            }
        }

        String lastPathSegment = chosenUri.getLastPathSegment();

        if ("Random Daily Song".equals(lastPathSegment)) {
            chosenUri = Uri.parse("Random Daily Song");
        }
        if ("Other_Media".equals(lastPathSegment)) {
            chosenUri = Uri.parse("Other_Media");
        }
        if ("Silence_Tone".equals(lastPathSegment)) {
            chosenUri = Uri.parse("Silence_Tone");
        }

        // Send the negative button event back to the host activity
        ((AlarmDetailsActivity) this.getActivity()).onToneSelected(chosenUri, chosenTitle);


        new AlarmUtils(this.getActivity()).sendAnalyticsEvent("DF Combined Back Pressed!", AlarmUtils.buildAnalyticsBundle(chosenUri.toString(), chosenUri.toString(), chosenFile, chosenTitle), "Back B (Toast)", 0);

        // The base cancel runs only after the result has been reported.
        super.onCancel(dialog);
    }


    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        songAdapter = new SongListAdapter2(getActivity(), false);

        // The path is the app's external music folder plus a folder name from a string resource;
        // java.io.File collapses the doubled separators.
        String soundPath = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//" + getString(R.string.Sound_Directory_Name) + "//";
        soundDir = new File(soundPath);
        // Only the file name part of the tag is compared with the rows below.
        requestedSound = this.getTag();

        if (soundDir.exists()) {
            // File.list returns null on an I/O error, which the null check that follows turns into
            // an empty array.
            soundFiles = soundDir.list(new MediaFileFilter(this, 1));
        } else {
            soundFiles = new String[0];
        }
        if (soundFiles == null) {
            soundFiles = new String[0];
        }

        String[] deviceSongFiles = soundFiles;
        int songCount = deviceSongFiles.length;

        List deviceSongList = Arrays.asList(deviceSongFiles);
        songItems = new ArrayList();

        for (int iSong = 0; iSong < deviceSongList.size(); iSong++) {

            String fileName = (String) deviceSongList.get(iSong);
            // Strips the directory and the extension and turns underscores into spaces, e.g.
            // "Cardinal_Song.mp3" becomes "Cardinal Song".
            String displayName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf(".")).replace("_", " ");
            String translatedDisplayName = displayName;
            try {
                // Looks for a string resource named after the file with commas removed and hyphens
                // and dots turned into underscores, e.g. "Blue-Jay.mp3" gives "Blue_Jay_mp3". A
                // missing resource makes getString throw, the exception is swallowed, and the
                // derived name is kept.
                int StringId = getResources().getIdentifier(soundFiles[iSong].replace(",", "").replace("-", "_").replace(".", "_"), "string", getActivity().getPackageName());

                translatedDisplayName = getString(StringId);

            } catch (Exception e) {
            }


            songItems.add(new SongModel((String) deviceSongList.get(iSong), translatedDisplayName, false, false, false));
        }
        Collator c = Collator.getInstance();
        // The Collator orders names by the default locale's rules. Sorting happens before the
        // fixed rows are inserted, so those rows stay at indexes 0 to 2.
        Collections.sort(songItems, (first, second) -> c.compare(((SongModel) first).displayName, ((SongModel) second).displayName));

        songItems.add(0, new SongModel("Random Daily Song", "" + getString(R.string.Random_Daily_Song), true, false, false));
        songItems.add(1, new SongModel("Other_Media", "" + getString(R.string.Other_Media), false, false, false));
        songItems.add(2, new SongModel("Silence_Tone", "" + getString(R.string.Silence), false, false, false));

        // soundFiles and soundNames are rebuilt index-aligned with songItems.
        soundFiles = new String[songItems.size()];

        String[] soundNames = new String[songItems.size()];

        for (int iSong = 0; iSong < songItems.size(); iSong++) {
            soundFiles[iSong] = ((SongModel) songItems.get(iSong)).fileName;
            String displayName = ((SongModel) songItems.get(iSong)).displayName;
            soundNames[iSong] = displayName;
        }


        selectedIndex = DEFAULT_INDEX;
        if (soundFiles.length == 0) {

            String msgErr = getString(R.string.No_Bird_Songs_Found);
            String msgErrLong = getString(R.string.If_you_accidentally_deleted_these_files__);

            return new AlertDialog.Builder(getActivity())
                    .setTitle(msgErr)
                    .setMessage(msgErrLong)
                    .setPositiveButton(getString(R.string.OK),
                                    new DiscardChangesListener(this, 0)
                    )
                    .create();
        }

        chosenFile = new File(soundDir + "/Cardinal_Song.mp3");
        try {
            chosenUri = Uri.fromFile(chosenFile); // Get customized sound
        } catch (Exception e) {
            chosenUri = Uri.parse(chosenFile.toString()); // Get customized sound
        }
        chosenTitle = chosenUri.toString();

        // Before the tag is matched, the result defaults to the random daily song.
        chosenTitle = getString(R.string.Random_Daily_Song);
        chosenUri = Uri.parse("Random Daily Song");

        for (int iSong = 0; iSong < soundFiles.length; iSong++) {

            // Each row's file name is compared with the tag's last path component, and a later
            // match overwrites an earlier one. For example, a tag ending in "Cardinal_Song.mp3"
            // selects that song's row and its display name, while the tag "Silence_Tone" selects
            // row 2.
            if (soundFiles[iSong].equals(new File(requestedSound).getName())) {

                selectedIndex = iSong;
                if (selectedIndex == 0) {
                    chosenUri = Uri.parse("Random Daily Song");
                } else if (selectedIndex == 1) {
                    chosenUri = Uri.parse("Other_Media");
                } else if (selectedIndex == 2) {
                    chosenUri = Uri.parse("Silence_Tone");
                } else {
                    // For a song, the URI here is the bare file name, whereas SoundConfirmListener
                    // and onCancel build full file URIs.
                    chosenUri = Uri.parse(soundFiles[iSong]);
                }
                chosenTitle = soundNames[selectedIndex];
            }
        }

        // The observer is tied to this fragment's lifecycle, so it stops receiving updates when
        // the fragment is destroyed.
        AlarmHelper.dialogLiveData.observe(this, new ResultDispatcher(this, 1));


        Context context = getActivity();
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A value of -1 means no sync was recorded; together with a missing picture folder, this
        // is treated as media never downloaded.
        long sync_date = prefs.getLong("downloadSyncDateKey", -1);

        String imageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "//Woodland_Alarm//";

        File myDirImage = new File(imageDir);

        if (sync_date == -1 && !(myDirImage.exists())) {

            boolean isConnected = NetworkHelper.isNetworkAvailable(getActivity());
            if (isConnected) {
                AlarmHelper.showToast(getActivity(), getString(R.string.The_media_download_is_in_progress), Toast.LENGTH_LONG);
            } else {
                AlarmHelper.showToast(getActivity(), getString(R.string.Please_connect_to_the_internet_to_download_additional_songs), Toast.LENGTH_LONG);
                if (appHelper.networkCallback == null) {
                    appHelper.networkCallback = new NetworkAvailabilityCallback(getActivity());
                }
                NetworkAvailabilityCallback networkCallback = appHelper.networkCallback;
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Re-register so the callback is not registered twice
                try {
                    // unregisterNetworkCallback throws when the callback is not registered; that
                    // exception is swallowed so the registration below always runs.
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Exception e) {
                }
                connectivityManager.registerNetworkCallback(networkCallback.request, networkCallback);
            }

        }
        // This value is read once and passed to SoundConfirmListener, so the layout choice and the
        // confirm logic agree.
        boolean installationComplete = getActivity().getSharedPreferences(DownloadScheduler.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("installationComplete", false);

        AlertDialog ret;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())

                // set title
                .setTitle(
                        getString(R.string.Select_Alarm_Sound))
                .setIcon(R.drawable.cardinal_icon)

                // set dialog button
                .setPositiveButton(android.R.string.yes,
                        new SoundConfirmListener(this, installationComplete)
                )

                .setNegativeButton(android.R.string.no,
                        new DiscardChangesListener(this, 1)
                );

        // Either an English default language or a completed installation uses the plain
        // single-choice list instead.
        if (!installationComplete && !"en".equals(Locale.getDefault().getLanguage())) {
            final View formElementsView = getActivity().getLayoutInflater().inflate(R.layout.alertdialog_song_list, null, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            // Adapter items are assigned only on this branch, which is what lets onCancel and
            // SoundConfirmListener tell the layouts apart.
            songAdapter.items = songItems;

            songList = formElementsView.findViewById(R.id.recyclerViewSongList);


            songList.setLayoutManager(new WrapLinearLayoutManager());
            songList.setHasFixedSize(false);

            songList.setAdapter(songAdapter);

            builder.setView(formElementsView);
        } else {
            // The row listener is given this fragment and soundFiles, which is index-aligned with
            // soundNames.
            builder.setSingleChoiceItems(soundNames, selectedIndex, new DialogClickListener2(1, (Object) this, (Object) soundFiles));
        }
        // show() creates the dialog, so getButton below returns a real button.
        ret = builder.show();

        // In tutorial mode the Yes button is highlighted and pulses between 0.55 and full alpha,
        // reversing direction forever.
        if (getActivity().getIntent().getBooleanExtra("isTutorial", false)) {
            Button button = ret.getButton(Dialog.BUTTON_POSITIVE);
            button.setBackgroundColor(0xff33b5e5);

            final Animation myFadeInAnimation = new AlphaAnimation(0.55F, 1.0F);
            myFadeInAnimation.start();
            myFadeInAnimation.setDuration(AlarmListActivity.animationDuration); // in ms
            myFadeInAnimation.setStartOffset(20); // in ms
            myFadeInAnimation.setRepeatMode(Animation.REVERSE);
            myFadeInAnimation.setRepeatCount(Animation.INFINITE);

            button.startAnimation(myFadeInAnimation);
            AlarmHelper.showToast(getActivity(), getString(R.string.Select_your_favorite_bird_song), Toast.LENGTH_LONG);

        }

        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // isPlaying, stop and reset can throw IllegalStateException in some player states; any
            // exception is only logged.
            if (previewPlayer.isPlaying()) {
                previewPlayer.stop();
                previewPlayer.reset();
            }
        } catch (Exception e) {
            new AlarmUtils(getActivity()).sendAnalyticsEvent("mChosenUri Title FAILED! (onDestroy)", null, "Uri 1", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both onPause and onResume clear the shared flag, so it is false whenever this dialog is
        // paused or resumed.
        AlarmHelper.infoDialogOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AlarmHelper.infoDialogOpen = false;
    }
}
