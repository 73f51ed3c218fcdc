/*
 * Robolectric tests that follow one alarm from its database row, through AlarmManager scheduling
 * and AlarmService, to the AlarmScreen activity it launches, then check sound, volume, vibration,
 * snooze, dismiss and the activity opened afterwards. setUp clears the static state held by
 * AlarmDatabase, AlarmHelper and the credits classes and signs out FirebaseAuth, because statics
 * carry over between tests. It also writes a small song file and registers it with
 * ShadowMediaPlayer. Most tests follow the same order: insertAlarm, scheduledAlarm, fire, then
 * openStartedScreen, with idle advancing the main looper's clock to run timed work.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import app.alarm.OneShotHolder;
import app.credits.CreditsRepository;
import app.credits.CreditsStoreProvider;
import com.caldatra.woodlandalarm.R;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/** An alarm fires: the service, the ringing screen, snooze, dismiss and the banner. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingingTest {
    private Application app;
    private SharedPreferences prefs;
    private AlarmManager alarmManager;
    private AudioManager audio;
    private Uri tone;
    /**
     * Every controller started by fire, kept so tearDown can destroy each service and none
     * outlives its test.
     */
    private final List<ServiceController<AlarmService>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The old database is closed before the static is dropped, so the next
        // AlarmDatabase.getInstance call does not reuse an earlier test's open handle.
        if (AlarmDatabase.instance != null) AlarmDatabase.instance.close();
        AlarmDatabase.instance = null;
        CreditsRepository.instance = null;
        CreditsStoreProvider.instance = null;
        FirebaseAuth.getInstance().signOut();
        AlarmHelper.songPlayer = null;
        // The handlers are nulled so AlarmHelper cannot post to loopers from an earlier test.
        AlarmHelper.workerHandler = AlarmHelper.uiHandler = AlarmHelper.alarmHandler = null;
        AlarmHelper.timerHandler = AlarmHelper.mainHandler = AlarmHelper.toastHandler = null;
        AlarmHelper.toastDeadline = Long.MAX_VALUE;
        AlarmHelper.lastToastTime = 0;
        // The snooze test raises fadeRate to 0.5, so each test starts again from this value.
        AlarmHelper.fadeRate = 0.09;
        File song = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BirdSongs/Robin_Song.mp3");
        song.getParentFile().mkdirs();
        // The bytes are never read as audio, because ShadowMediaPlayer plays from the MediaInfo
        // registered below rather than from the file's contents.
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[16]);
        }
        tone = Uri.fromFile(song);
        // Registers a 60000 ms duration with no preparation delay for the tone's data source, so
        // players given this Uri can prepare and play under the shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        for (ServiceController<AlarmService> service : services) service.destroy();
    }

    /**
     * Writes one alarm at 06:45 and returns its row id. With no day flags all seven days are
     * enabled; otherwise days needs at least seven entries, indexed 0 to 6 like daysEnabled.
     */
    private long insertAlarm(boolean weekly, boolean... days) {
        AlarmSettings alarm = new AlarmSettings();
        alarm.hour = 6;
        alarm.minute = 45;
        // soundDescription is the value the service passes to the screen as the "name" extra,
        // checked as "Work" in later tests.
        alarm.soundDescription = "Work";
        alarm.soundDefault = true;
        alarm.repeatWeekly = weekly;
        for (int d = 0; d < 7; d++) alarm.daysEnabled[d] = days.length == 0 || days[d];
        alarm.soundUri = tone;
        alarm.soundLabel = "Robin";
        alarm.soundName = "None";
        alarm.maxVolume = 80;
        AlarmDatabase db = AlarmDatabase.getInstance(app);
        // The id returned by insert is what later tests pass to getAlarm and send as the preview
        // id.
        return db.getWritableDatabase().insert("alarm", null, db.toContentValues(alarm));
    }

    /** Starts AlarmService with the intent of a scheduled PendingIntent, as AlarmManager does. */
    private AlarmService fire(PendingIntent scheduled) {
        // create runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1, using the exact intent the PendingIntent would have delivered.
        ServiceController<AlarmService> controller =
                Robolectric.buildService(AlarmService.class, shadowOf(scheduled).getSavedIntent()).create().startCommand(0, 1);
        services.add(controller);
        return controller.get();
    }

    private PendingIntent scheduledAlarm() {
        // refreshNextAlarm reads the stored alarms and schedules the next one. If no alarm was
        // inserted first, getNextScheduledAlarm returns null and this line throws.
        AlarmManagerHelper.refreshNextAlarm(app);
        return shadowOf(alarmManager).getNextScheduledAlarm().operation;
    }

    /** Opens the screen the service started and lets its tone start (posted 10 ms after resume). */
    private AlarmScreen openStartedScreen() {
        // getNextStartedActivity removes the intent from the queue, so a later call in the same
        // test sees the activity started after the screen, such as the alarm list or details.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmScreen.class.getName(), started.getComponent().getClassName());
        // The phone is unlocked, so the screen asks to dismiss the keyguard as it opens.
        AlarmScreen screen = Robolectric.buildActivity(AlarmScreen.class, started).setup().get();
        idle(10);
        return screen;
    }

    private static void idle(long millis) {
        // The main looper is paused under Robolectric, so idleFor moves its clock forward and runs
        // every task due by then. Fade-in, toasts and auto-dismiss therefore happen without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private PendingIntent snoozeAlarm() {
        // Returns the first scheduled alarm whose intent has isSnooze set, or null when none is
        // scheduled; tests use null to prove that a snooze was cancelled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("isSnooze", false)) return alarm.operation;
        }
        return null;
    }

    private Notification notification(int id) {
        // Reads the posted notification with this id from the shadow NotificationManager; it is
        // null if nothing was posted under that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * The fired service runs in the foreground, opens the ringing screen, forces the alarm stream to
     * its maximum (keeping the old level), adds seeds to the signed-out bank and stops on dismiss.
     */
    @Test
    public void firedAlarmStartsServiceAndScreen() {
        insertAlarm(true);
        // The stream starts at 3 so two things can be seen: the service raising it to maximum, and
        // the old level being saved.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);

        AlarmService service = fire(scheduledAlarm());

        // The foreground notification id and its title are checked as literal values.
        assertEquals(230949, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Wake", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("Work", started.getStringExtra("name"));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // OldVolumeKey holds the level to restore on dismiss; the dialog dismiss test checks that
        // the stream returns to 3.
        assertEquals(3, prefs.getInt("OldVolumeKey", -1));
        // The seed credit is posted rather than done at once, so the clock is moved 500 ms before
        // the bank is read.
        idle(500);
        assertEquals(3, prefs.getLong("SeedBankKey", 0));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // setValue on the main thread delivers at once to active observers, so the service has
        // already stopped itself when the next line runs.
        AlarmHelper.sessionLiveData.setValue(new OneShotHolder(Boolean.TRUE));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * The ringing screen plays the alarm's song file on the alarm stream, looping, shows the time,
     * name and song, keeps the screen awake, fades the volume in, vibrates, and dismisses itself
     * after "silence after" minutes.
     */
    @Test
    public void screenRingsFadesInVibratesAndAutoDismisses() throws Exception {
        // commit writes synchronously, so the service and screen read these values when they
        // start. SilenceAfterKey is in minutes, and Format24HrKey gives the zero-padded "06 : 45".
        prefs.edit().putBoolean("VibrateKey", true).putInt("SilenceAfterKey", 1).putBoolean("Format24HrKey", true).commit();
        insertAlarm(true);
        fire(scheduledAlarm());
        AlarmScreen screen = openStartedScreen();

        MediaPlayer player = AlarmHelper.getSongPlayer();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(app, tone), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player).getTheAudioStreamType());
        assertEquals("06 : 45", ((TextView) screen.findViewById(R.id.alarm_screen_time)).getText().toString());
        assertEquals("Work", ((TextView) screen.findViewById(R.id.alarm_screen_name)).getText().toString());
        assertEquals("Robin", screen.textViewSongName.getText().toString());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // After 3 s of fade-in, volumeScale must lie strictly between 0 and the alarm's maxVolume
        // of 80, and the player must be audible.
        idle(3000);
        assertTrue(AlarmHelper.volumeScale > 0 && AlarmHelper.volumeScale < 80);
        assertTrue(shadowOf(player).getLeftVolume() > 0);
        // Vibration starts only in wall-clock seconds divisible by 3: wait up to 3.5 s of real time.
        ShadowVibrator vibrator = shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE));
        // Each round moves the looper 360 ms and sleeps 50 ms of real time so the wall clock can
        // reach a second divisible by 3. The 3.5 s deadline turns a missing vibration into a
        // failed assert instead of a hang.
        for (long end = System.currentTimeMillis() + 3500; vibrator.getPattern() == null && System.currentTimeMillis() < end; ) {
            idle(360);
            Thread.sleep(50);
        }
        assertNotNull(vibrator.getPattern());

        // With SilenceAfterKey at 1, the time already idled plus 60000 ms passes the one-minute
        // limit, so the screen finishes and the player stops.
        idle(60000);
        assertTrue(screen.isFinishing());
        assertFalse(player.isPlaying());
    }

    /**
     * Snooze reschedules the alarm for now + the snooze length and the notification says so; when
     * the snooze fires, the ringing screen keeps the dawn level reached so far.
     */
    @Test
    public void snoozeReschedulesAndKeepsDawnLevel() {
        prefs.edit().putInt("SnoozeLengthKey", 5).commit();
        insertAlarm(true);
        fire(scheduledAlarm());
        AlarmScreen screen = openStartedScreen();

        // Taken before the click, so the trigger must fall between before + 300000 and now +
        // 300000: the 5 minutes converted to milliseconds.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.alarm_screen_button_snooze).performClick();
        // The toast is posted with a delay, so 2100 ms are run before it is read.
        idle(2100);
        assertEquals("Snoozing for 5 minutes", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AlarmHelper.volumeScale, 0);
        PendingIntent snooze = snoozeAlarm();
        long trigger = shadowOf(alarmManager).getScheduledAlarms().stream()
                .filter(a -> a.operation == snooze).findFirst().get().triggerAtTime;
        assertTrue(trigger >= before + 5 * 60000 && trigger <= System.currentTimeMillis() + 5 * 60000);
        assertEquals("Snooze", notification(230948).extras.getString(Notification.EXTRA_TITLE));

        // Changed before the snooze fires; the last assert shows that the snoozed ringing leaves
        // the rate at 0.5 instead of resetting it to the 0.09 set in setUp.
        AlarmHelper.fadeRate = 0.5;
        fire(snooze);
        AlarmScreen snoozed = openStartedScreen();
        assertTrue(snoozed.getIntent().getBooleanExtra("isSnooze", false));
        assertTrue(AlarmHelper.getSongPlayer().isPlaying());
        assertEquals(0.5, AlarmHelper.fadeRate, 1e-9);
    }

    /**
     * Wake asks for confirmation; OK stops the sound and vibration, cancels the snooze, restores the
     * alarm volume, reschedules, stops the service and opens the alarm list.
     */
    @Test
    public void dismissThroughDialogStopsEverythingAndOpensList() {
        // Turning one-step dismiss off makes Wake show the confirmation dialog instead of
        // dismissing.
        prefs.edit().putBoolean("OneStepDismissKey", false).commit();
        insertAlarm(true);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        AlarmService service = fire(scheduledAlarm());
        AlarmScreen screen = openStartedScreen();
        // Snoozing first puts a snooze alarm in place, so the dismiss can be seen cancelling it.
        screen.findViewById(R.id.alarm_screen_button_snooze).performClick();
        assertNotNull(snoozeAlarm());

        screen.findViewById(R.id.alarm_screen_button_dismiss).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);

        assertTrue(screen.isFinishing());
        assertFalse(AlarmHelper.getSongPlayer().isPlaying());
        assertTrue(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
        assertNull(snoozeAlarm());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // A non-null next alarm clock shows that dismiss scheduled the weekly alarm again.
        assertNotNull(alarmManager.getNextAlarmClock());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The AlarmScreen intent was already taken by openStartedScreen, so the next started
        // activity is the one opened by dismiss.
        assertEquals(AlarmListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** With confirmation on, the fifth press of Wake dismisses without the dialog's OK. */
    @Test
    public void fifthWakePressDismisses() {
        prefs.edit().putBoolean("OneStepDismissKey", false).commit();
        insertAlarm(true);
        fire(scheduledAlarm());
        AlarmScreen screen = openStartedScreen();

        // Four presses with confirmation on leave the screen open; only the fifth finishes it.
        for (int press = 1; press <= 4; press++) screen.findViewById(R.id.alarm_screen_button_dismiss).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.alarm_screen_button_dismiss).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(AlarmHelper.getSongPlayer().isPlaying());
    }

    /** One-step Wake after a preview dismisses at once and returns to the previewed alarm's details. */
    @Test
    public void oneStepDismissAfterPreviewOpensDetails() {
        long id = insertAlarm(true);
        // Copies the real scheduled intent and turns it into a preview: id -1, marked as snooze
        // and preview, carrying the stored alarm's id as previewIdExtra.
        Intent preview = new Intent(shadowOf(scheduledAlarm()).getSavedIntent())
                .putExtra("id", -1L).putExtra("isSnooze", true).putExtra("isPreviewExtra", true).putExtra("previewIdExtra", id);
        // Wrapped in a PendingIntent only so fire can read the saved intent back, as it does for
        // scheduled alarms.
        fire(PendingIntent.getForegroundService(app, 0, preview, PendingIntent.FLAG_IMMUTABLE));
        AlarmScreen screen = openStartedScreen();

        screen.findViewById(R.id.alarm_screen_button_dismiss).performClick();

        // OneStepDismissKey is not set in this test, so the stored default decides that no dialog
        // appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("id", -1));
    }

    /** A one-shot alarm that rings clears its day; with no day left it is switched off. */
    @Test
    public void oneShotAlarmClearsItsDay() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the 0 to 6 index used by
        // daysEnabled; on a Tuesday, 3 gives 2.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        boolean[] days = new boolean[7];
        days[today] = true;
        long id = insertAlarm(false, days);
        fire(scheduledAlarm());
        openStartedScreen();

        // Read back from the database after the screen opened, since ringing changes the stored
        // row. soundDefault, which insertAlarm set to true, must now be false.
        AlarmSettings alarm = AlarmDatabase.getInstance(app).getAlarm(id);
        assertFalse(alarm.daysEnabled[today]);
        assertFalse(alarm.soundDefault);
    }

    /** The banner asks the ads stand-in for an ad on first focus; with no ad the screen still rings. */
    @Test
    public void screenWorksWithoutAd() {
        insertAlarm(true);
        fire(scheduledAlarm());
        AlarmScreen screen = openStartedScreen();

        // Window focus is delivered by calling the callback directly, which is what makes the
        // banner request an ad.
        screen.onWindowFocusChanged(true);
        idle(100);

        assertNotNull(screen.findViewById(R.id.adViewAS));
        // AdsShownKey staying at 0 shows that no ad was counted, while the sound and snooze still
        // work.
        assertEquals(0, prefs.getInt("AdsShownKey", 0));
        assertTrue(AlarmHelper.getSongPlayer().isPlaying());
        screen.findViewById(R.id.alarm_screen_button_snooze).performClick();
        assertTrue(screen.snoozed);
    }

    /** "Random Daily Song" plays one song of the chosen set once, and the next starts when it ends. */
    @Test
    public void randomSongPlaysFromSetAndAdvances() throws Exception {
        File wren = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BirdSongs/Wren_Song.mp3");
        // An empty file is enough, because playback data comes from the MediaInfo registered next.
        new FileOutputStream(wren).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(wren)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The set holds only one song, so the random pick is known in advance.
        prefs.edit().putStringSet("RandomSongsSetKey", new HashSet<>(Arrays.asList("Wren_Song.mp3"))).commit();
        long id = insertAlarm(true);
        AlarmSettings alarm = AlarmDatabase.getInstance(app).getAlarm(id);
        // This Uri string makes the screen pick from RandomSongsSetKey instead of playing a fixed
        // file.
        alarm.soundUri = Uri.parse("Random Daily Song");
        AlarmDatabase.getInstance(app).updateAlarm(alarm);
        fire(scheduledAlarm());
        AlarmScreen screen = openStartedScreen();

        MediaPlayer player = AlarmHelper.getSongPlayer();
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(wren)), shadowOf(player).getDataSource());
        // The random song does not loop, so its completion listener is what starts the next song.
        assertFalse(player.isLooping());
        // The label is shown as "Wren Song" for the file "Wren_Song.mp3".
        assertEquals("Wren Song", screen.textViewSongName.getText().toString());
        // Simulates the song ending; with a single song in the set, the next song is Wren again.
        shadowOf(player).invokeCompletionListener();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(wren)), shadowOf(player).getDataSource());

        // A song that can't be read is passed over for the bundled one.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(wren)), new IOException("unreadable"));
        // The provider answers for any data source, so the bundled asset used as the fallback can
        // be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(player).invokeCompletionListener();
        assertTrue(player.isPlaying());
    }

    /** The screen's toggles store vibrate and keep-playing (which stops auto-dismiss); the slider sets the volume. */
    @Test
    public void screenTogglesAndVolumeSlider() {
        prefs.edit().putInt("SilenceAfterKey", 1).commit();
        insertAlarm(true);
        fire(scheduledAlarm());
        AlarmScreen screen = openStartedScreen();

        // VibrateKey is read with a default of true, so false proves that the toggle wrote it.
        screen.findViewById(R.id.alarm_pause_vibrate).performClick();
        assertFalse(prefs.getBoolean("VibrateKey", true));
        screen.findViewById(R.id.toggleButtonKeepOn).performClick();
        assertTrue(prefs.getBoolean("KeepAwakeKey", false));
        SeekBar slider = screen.findViewById(R.id.seekBarVolumeSlider);
        // Calls the slider listener directly with fromUser true, as if the user had dragged it to
        // 50.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 50, true);
        assertEquals(50, AlarmHelper.volumeScale, 1e-9);
        // The player volume uses a log curve: 1 - ln(100 - 49.5) / ln(100) = 1 - 3.922 / 4.605 ≈
        // 0.148 at progress 50.
        assertEquals(1 - Math.log(100 - 49.5) / Math.log(100), shadowOf(AlarmHelper.getSongPlayer()).getLeftVolume(), 1e-6);

        // 90 s is past the one-minute silence limit, yet the screen stays open because
        // keep-playing is on, and the toast explains this.
        idle(90000);
        assertFalse(screen.isFinishing());
        assertEquals("The alarm will keep playing until Wake is pressed.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A song Uri that points to a file that was never created still rings, falling back to the
     * bundled asset with a toast.
     */
    @Test
    public void missingSongFallsBackToBundledAsset() {
        // Any data source gets media info here, so the fallback asset can be prepared even though
        // it was never registered.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        long id = insertAlarm(true);
        AlarmSettings alarm = AlarmDatabase.getInstance(app).getAlarm(id);
        alarm.soundUri = Uri.fromFile(new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BirdSongs/Gone.mp3"));
        AlarmDatabase.getInstance(app).updateAlarm(alarm);
        fire(scheduledAlarm());
        openStartedScreen();
        // The fallback and its toast happen on posted work, so 4000 ms are run before checking.
        idle(4000);
        assertTrue(AlarmHelper.getSongPlayer().isPlaying());
        assertEquals("Alarm file not found. Playing the default tone.", ShadowToast.getTextOfLatestToast());
    }
}
