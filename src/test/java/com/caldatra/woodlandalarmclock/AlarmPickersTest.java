/*
 * Opens the alarm details screen for a new or stored alarm and drives its pickers: the sound
 * picker list (random daily song, other media, silence, bundled songs), the random-song playlist,
 * the other-media type chooser with its document and ringtone picker intents, and the background
 * picture picker. setUp resets the static dialog and state fields on AlarmHelper and
 * AlarmDatabase, fakes media playback, and copies the bundled song and picture assets into the
 * app's external folders so the pickers find real files. Unsaved picks are read from the static
 * AlarmDetailsActivity.pendingAlarm and saved picks from AlarmDatabase after the save button is
 * pressed. Results from other apps are handed back with receiveResult on the started intent.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The details screen's pickers: bundled songs, silence, random playlist, other media, and the background picture. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPickersTest {
    private Application app;
    private ActivityController<AlarmDetailsActivity> controller;
    private AlarmDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AlarmHelper keeps dialogs, flags and the shared player in static fields that outlive a
        // single test, so all are reset here.
        AlarmDatabase.instance = null;
        AlarmHelper.settings = null;
        AlarmHelper.mediaTypeDialog = null;
        AlarmHelper.soundPickerDialog = null;
        AlarmHelper.alarmToneErrorDialog = null;
        AlarmHelper.infoDialogOpen = false;
        AlarmHelper.helpDialogOpen = false;
        AlarmHelper.sessionFlag = false;
        AlarmHelper.lastToastTime = 0;
        // Reset so isPlaying starts false in every test.
        AlarmHelper.getEffectPlayer().reset();
        // Every file the app hands the player is a short tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Songs go under the music folder and pictures under the pictures folder of the app's
        // external files.
        install("sounds", Environment.DIRECTORY_MUSIC);
        install("pictures", Environment.DIRECTORY_PICTURES);
    }

    /** Copies the bundled songs or pictures to the app's folder, as the installer does (pictures as .JPG). */
    static void install(String assets, String folder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both kinds share the subfolder named by Sound_Directory_Name; later assertions expect it
        // in paths as /BirdSongs/.
        File dir = new File(app.getExternalFilesDir(folder), app.getString(R.string.Sound_Directory_Name));
        dir.mkdirs();
        for (String name : app.getAssets().list(assets)) {
            // Only ".jpg" is renamed, so pictures land as .JPG and songs keep their names;
            // try-with-resources closes both streams even if a copy fails.
            try (InputStream in = app.getAssets().open(assets + "/" + name);
                 FileOutputStream out = new FileOutputStream(new File(dir, name.replace(".jpg", ".JPG")))) {
                in.transferTo(out);
            }
        }
    }

    private void openNewAlarm() {
        // An id of -1 opens the screen for a new, unsaved alarm.
        Intent intent = new Intent(app, AlarmDetailsActivity.class).putExtra("id", -1L).putExtra("isTutorial", false);
        controller = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup();
        details = controller.get();
    }

    private AlertDialog openSoundPicker() {
        // Tapping the tone row opens the sound picker through posted work, hence the idle.
        details.ringtoneContainer.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return ShadowToast.showedToast(text);
    }

    /** A bundled song is previewed when tapped, OK shows it in the tone label, and saving stores it. */
    @Test
    public void pickBundledSong() {
        openNewAlarm();
        AlertDialog picker = openSoundPicker();
        assertEquals(app.getString(R.string.Select_Alarm_Sound), shadowOf(picker).getTitle().toString());
        // List order: 0 Random Daily Song, 1 other media, 2 Silence, then bundled songs from 3
        // (Cardinal) and 4 (Wren Song).
        assertEquals(app.getString(R.string.Random_Daily_Song), picker.getListView().getAdapter().getItem(0));
        assertEquals("Cardinal", picker.getListView().getAdapter().getItem(3));
        // A new alarm starts on Cardinal.
        assertEquals("Cardinal", details.toneLabel.getText().toString());
        // Tapping a song previews it on the shared effect player, which the fake player reports as
        // a 400 ms clip.
        shadowOf(picker).clickOnItem(4);
        assertTrue(AlarmHelper.getEffectPlayer().isPlaying());

        press(picker, AlertDialog.BUTTON_POSITIVE);
        // OK stops the preview.
        assertFalse(AlarmHelper.getEffectPlayer().isPlaying());
        assertEquals("Wren Song", details.toneLabel.getText().toString());
        details.saveButton.performClick();
        AlarmSettings saved = AlarmDatabase.getInstance(app).getAllAlarms().get(0);
        // The song is stored as a URI to the copied file, while the label drops the underscore and
        // the extension.
        assertTrue(saved.soundUri.toString().endsWith("/BirdSongs/Wren_Song.mp3"));
        assertEquals("Wren Song", saved.soundLabel);
    }

    /** Cancel in the sound picker discards the pick; Silence then picked with OK becomes the tone. */
    @Test
    public void cancelDiscardsThenPickSilence() {
        openNewAlarm();
        AlertDialog picker = openSoundPicker();
        shadowOf(picker).clickOnItem(2);
        press(picker, AlertDialog.BUTTON_NEGATIVE);
        // Cancel leaves the label on Cardinal.
        assertEquals("Cardinal", details.toneLabel.getText().toString());
        assertTrue(toasted(app.getString(R.string.Discarded_Changes)));

        picker = openSoundPicker();
        shadowOf(picker).clickOnItem(2);
        // Silence has nothing to preview, so the player stays idle.
        assertFalse(AlarmHelper.getEffectPlayer().isPlaying());
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.Silence), details.toneLabel.getText().toString());
        // Silence is stored as the URI "Silence_Tone", not as a file.
        assertEquals("Silence_Tone", AlarmDetailsActivity.pendingAlarm.soundUri.toString());
    }

    private RecyclerView laidOut(RecyclerView rv) {
        // Measures and lays the list out at 800 by 1200 so its rows are bound and
        // findViewHolderForAdapterPosition can return them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1200);
        return rv;
    }

    private Set<String> randomSet() {
        // The playlist is a string set of file names in "MyPrefs", or null if never saved.
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getStringSet("RandomSongsSetKey", null);
    }

    /** Random Daily Song opens the playlist: OK stores the ticked songs, Cancel drops later changes. */
    @Test
    public void randomSongPlaylist() {
        openNewAlarm();
        AlertDialog picker = openSoundPicker();
        shadowOf(picker).clickOnItem(0);
        // Random Daily Song with OK sets the tone and then opens the playlist dialog.
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.Random_Daily_Song), details.toneLabel.getText().toString());
        // Stored as the URI "Random Daily Song", not a file path.
        assertEquals("Random Daily Song", AlarmDetailsActivity.pendingAlarm.soundUri.toString());

        AlertDialog playlist = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.Edit_Playlist), shadowOf(playlist).getTitle().toString());
        // dfRandomSong holds the playlist; its list must be laid out before its rows can be read.
        RecyclerView songs = laidOut(details.dfRandomSong.recyclerView);
        Switch wren = songs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchSong);
        assertEquals("Wren Song", wren.getText().toString());
        // Songs start ticked, with Wren Song at row 1.
        assertTrue(wren.isChecked());
        wren.performClick();
        press(playlist, AlertDialog.BUTTON_POSITIVE);
        // OK keeps only the still-ticked file; the set holds file names such as Cardinal_Song.mp3,
        // not labels.
        assertEquals(Collections.singleton("Cardinal_Song.mp3"), randomSet());

        picker = openSoundPicker();
        shadowOf(picker).clickOnItem(0);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        playlist = ShadowAlertDialog.getLatestAlertDialog();
        songs = laidOut(details.dfRandomSong.recyclerView);
        // Reopened, the playlist shows the saved state with Wren Song unticked.
        assertFalse(((Switch) songs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchSong)).isChecked());
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchSong).performClick();
        press(playlist, AlertDialog.BUTTON_NEGATIVE);
        // Cancel drops the change to row 0, so the set stays as last saved.
        assertEquals(Collections.singleton("Cardinal_Song.mp3"), randomSet());
    }

    private AlertDialog openMediaTypes() {
        // Picks item 1, other media, and confirms, which opens the media type chooser.
        AlertDialog picker = openSoundPicker();
        shadowOf(picker).clickOnItem(1);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Other media, Music: the picked audio document becomes the tone and its name shows. */
    @Test
    public void otherMediaAudioDocument() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // A real copy of a bundled song, so the returned URI points at playable content.
        File tune = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Morning_Tune.mp3");
        try (InputStream in = app.getAssets().open("sounds/Wren_Song.mp3"); FileOutputStream out = new FileOutputStream(tune)) {
            in.transferTo(out);
        }
        openNewAlarm();
        AlertDialog types = openMediaTypes();
        assertEquals(app.getString(R.string.Select_Other_Media_Type), shadowOf(types).getTitle().toString());
        // Type item 1 is Music, which goes through the document picker.
        shadowOf(types).clickOnItem(1);
        press(types, AlertDialog.BUTTON_POSITIVE);

        // The request is only recorded; receiveResult then hands back the chosen file as the
        // picker would.
        Intent request = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("audio/*", request.getType());
        shadowOf(details).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tune)));
        assertEquals(Uri.fromFile(tune), AlarmDetailsActivity.pendingAlarm.soundUri);
        // The label comes from the file name: "Morning_Tune.mp3" shows as "Morning Tune".
        assertEquals("Morning Tune", details.toneLabel.getText().toString());
    }

    /** Other media, Alarms: the system picker returning the whole audio collection shows the error dialog and keeps a bundled song. */
    @Test
    public void badAlarmTonePickShowsError() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // A resolver entry for ACTION_RINGTONE_PICKER lets that intent resolve to an activity.
        android.content.pm.ResolveInfo picker = new android.content.pm.ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "android.media.picker";
        picker.activityInfo.name = "RingtonePickerActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER), picker);
        openNewAlarm();
        AlertDialog types = openMediaTypes();
        // Type item 2 is Alarms, the system ringtone picker.
        shadowOf(types).clickOnItem(2);
        press(types, AlertDialog.BUTTON_POSITIVE);

        Intent request = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.getAction());
        assertEquals(RingtoneManager.TYPE_ALARM, request.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        // The returned URI names the whole internal audio collection rather than one tone.
        shadowOf(details).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media")));
        // The error dialog is posted, so the looper runs before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.Warning_Error_Opening_Alarm_Tone___), shadowOf(error).getTitle().toString());
        assertEquals(app.getString(R.string.Please_Try_A_Different_File_Manager), shadowOf(error).getMessage().toString());
        // The pending tone stays on the bundled Cardinal song.
        assertTrue(AlarmDetailsActivity.pendingAlarm.soundUri.toString().endsWith("/BirdSongs/Cardinal_Song.mp3"));
    }

    /** Outside English before the install completes the songs are a list of rows: a tapped row plays and OK takes it. */
    @Test
    @Config(qualifiers = "de")
    public void songRowsOutsideEnglish() {
        openNewAlarm();
        AlertDialog picker = openSoundPicker();
        // With the de qualifier the songs come as rows of soundDialog.songList, a RecyclerView,
        // instead of plain items of the dialog's ListView.
        RecyclerView rows = laidOut(details.soundDialog.songList);
        View wren = rows.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Wren Song", ((TextView) wren.findViewById(R.id.textViewSongHolder)).getText().toString());
        // The click goes to the row's holder layout, which ticks the radio button and starts the
        // preview.
        wren.findViewById(R.id.linearLayoutSongHolder).performClick();
        assertTrue(((RadioButton) wren.findViewById(R.id.radioButtonSong)).isChecked());
        assertTrue(AlarmHelper.getEffectPlayer().isPlaying());

        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Wren Song", details.toneLabel.getText().toString());
        assertTrue(AlarmDetailsActivity.pendingAlarm.soundUri.toString().endsWith("/BirdSongs/Wren_Song.mp3"));
    }

    private AlertDialog openPicturePicker() {
        details.findViewById(R.id.alarm_picture_container).performClick();
        ShadowLooper.idleMainLooper();
        // Read as a plain Dialog and cast, since the picture picker is looked up through
        // ShadowDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A bundled picture tapped in the list shows in the preview; OK shows its name and saving stores it with the alarm. */
    @Test
    public void pickBundledPicture() {
        openNewAlarm();
        // A new alarm starts on Random Daily Background.
        assertEquals(app.getString(R.string.Random_Daily_Background), details.pictureLabel.getText().toString());
        AlertDialog picker = openPicturePicker();
        RecyclerView rows = laidOut(details.dfBackgroundPicker.recyclerView);
        // Row 0, the random background, starts selected; row 1 is the gallery entry and bundled
        // pictures follow.
        assertTrue(((RadioButton) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButtonSong)).isChecked());
        View cardinal = rows.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Cardinal", ((TextView) cardinal.findViewById(R.id.textViewSongHolder)).getText().toString());
        cardinal.findViewById(R.id.linearLayoutSongHolder).performClick();
        // Tapping a row loads its preview into the adapter's backgroundImage view.
        assertNotNull(details.dfBackgroundPicker.adapter.backgroundImage.getDrawable());

        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Cardinal", details.pictureLabel.getText().toString());
        details.saveButton.performClick();
        String stored = AlarmDatabase.getInstance(app).getAllAlarms().get(0).soundName;
        assertTrue(stored, stored.startsWith("file://") && stored.endsWith("/Pictures/BirdSongs/Cardinal.JPG"));
    }

    /** Choose from Gallery opens the gallery; the picture it returns is stored as the background. */
    @Test
    public void pickPictureFromGallery() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A copy of a bundled picture under DCIM plays the part of a gallery photo.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Lake.jpg");
        try (InputStream in = app.getAssets().open("pictures/Cardinal.jpg"); FileOutputStream out = new FileOutputStream(photo)) {
            in.transferTo(out);
        }
        openNewAlarm();
        AlertDialog picker = openPicturePicker();
        // Row 1 is the gallery entry.
        laidOut(details.dfBackgroundPicker.recyclerView).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linearLayoutSongHolder).performClick();
        press(picker, AlertDialog.BUTTON_POSITIVE);

        Intent request = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(details).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getPath(), AlarmDetailsActivity.pendingAlarm.soundName);
        assertEquals(photo.getPath(), details.pictureLabel.getText().toString());
        details.saveButton.performClick();
        assertEquals(photo.getPath(), AlarmDatabase.getInstance(app).getAllAlarms().get(0).soundName);
    }

    /** An alarm stored without a tone title gets its label from the background title lookup. */
    @Test
    public void toneTitleLookedUpWhenNotStored() throws Exception {
        AlarmSettings alarm = new AlarmSettings();
        // The tone is the random daily song and no soundLabel is set, so the screen has no stored
        // title to show.
        alarm.soundUri = Uri.parse("Random Daily Song");
        alarm.soundName = "None";
        AlarmDatabase db = AlarmDatabase.getInstance(app);
        // insert returns the new row id, which opens this stored alarm instead of a new one.
        long id = db.getWritableDatabase().insert("alarm", null, db.toContentValues(alarm));
        controller = Robolectric.buildActivity(AlarmDetailsActivity.class,
                new Intent(app, AlarmDetailsActivity.class).putExtra("id", id).putExtra("isTutorial", false)).setup();
        details = controller.get();
        // Polls up to 100 times, 20 ms apart (about 2 s of real time), idling the main looper each
        // pass so a title worked out off the main thread can be posted back; stops as soon as the
        // label is non-empty.
        for (int i = 0; i < 100 && details.toneLabel.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.Random_Daily_Song), details.toneLabel.getText().toString());
    }
}
