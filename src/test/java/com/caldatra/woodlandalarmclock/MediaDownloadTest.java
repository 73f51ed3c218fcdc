/*
 * Checks how the app installs and refreshes its song and picture folders by driving real
 * activities and the download job service under Robolectric, with a local MediaHost serving files
 * from a temporary folder. Each test sets up shared preferences and local files, then opens a
 * screen that schedules job 152. runDownloadJob takes that pending job's extras, starts
 * DownloadJobService, runs the DownloadDirectoryIntentService it launches and waits for
 * jobFinished. Assertions then read the installed files, the "MyPrefs" keys, the job's reschedule
 * flag, pending jobs and the latest toast. AlarmHelper and AlarmDatabase statics are reset before
 * each test, and every screen that was opened is torn down after, because that state outlives a
 * single test.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.widget.ImageView;
import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.Installation.DownloadDirectoryIntentService;
import com.caldatra.woodlandalarmclock.Installation.DownloadJobService;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.NetworkAvailabilityCallback;
import app.alarm.OneShotHolder;
import app.alarm.sound.SongModel;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import mediahost.MediaHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Song and picture packs: bundled install, the scheduled download job, offline retry, restore. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadTest {
    /**
     * Root folder the host serves; serve writes files under it, and some tests read those files
     * back to compare them with what was installed.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaHost host;
    private DownloadJobService jobService;
    /**
     * Every activity a test builds is kept here so stopHost can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * These static fields keep their values from one test to the next, so each test starts from
     * null singletons, no open dialogs, a zero last-toast time and an empty one-shot dialog value.
     */
    @Before
    public void resetSingletons() {
        AlarmHelper.instance = null;
        AlarmHelper.settings = null;
        AlarmHelper.assetInstaller = null;
        AlarmHelper.soundPickerDialog = null;
        AlarmHelper.mediaTypeDialog = null;
        AlarmHelper.alarmToneErrorDialog = null;
        AlarmHelper.helpDialogOpen = false;
        AlarmHelper.lastToastTime = 0;
        AlarmHelper.dialogLiveData.setValue(new OneShotHolder(null));
        AlarmDatabase.instance = null;
    }

    @After
    public void stopHost() {
        // host stays null in tests that never start it.
        if (host != null) host.stop();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy(); // observers of AlarmHelper's static LiveData go
    }

    private SharedPreferences prefs() {
        // The same "MyPrefs" file the app's install and sync keys are read from in every test
        // here.
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private File folder(String type) {
        // Songs (DIRECTORY_MUSIC) and pictures (DIRECTORY_PICTURES) both go in a subfolder named
        // by Sound_Directory_Name, under the app's external files dir for that type.
        return new File(app.getExternalFilesDir(type), app.getString(R.string.Sound_Directory_Name));
    }

    private JobScheduler jobs() {
        return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private File serve(String path, String content) throws Exception {
        // Path is relative to the served root, e.g. "media/Sounds_Amplified/Robin_Song.mp3";
        // parent folders are made first so nested paths can be written.
        File file = new File(temp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
        return file;
    }

    private void startHost() throws Exception {
        // Port 8443 is the one in the download URLs that the app schedules, as the last two tests
        // in this file show.
        host = MediaHost.start(temp.getRoot(), 8443);
        host.trust();
    }

    private ActivityController<AlarmDetailsActivity> openNewAlarmDetails() {
        // Id -1 opens the details screen for an alarm that is not yet stored, as the method name
        // says.
        Intent intent = new Intent(app, AlarmDetailsActivity.class).putExtra("id", -1L);
        ActivityController<AlarmDetailsActivity> details = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup();
        screens.add(details);
        // Idling lets work posted during setup run before the caller clicks anything.
        ShadowLooper.idleMainLooper();
        return details;
    }

    /** Runs pending job 152 as the system does, then the service it starts; returns once the job finished. */
    private void runDownloadJob() throws Exception {
        JobInfo job = jobs().getPendingJob(152);
        // Fails early if no screen opened so far has scheduled the download.
        assertNotNull("download job scheduled", job);
        // Cancelling removes the pending entry, so any job with this id that is found pending
        // later was scheduled anew, for example as a retry.
        jobs().cancel(152);
        // JobParameters has no public constructor, so one is built by reflection with id 152 and
        // the pending job's own extras, giving the service the same inputs that were scheduled;
        // the remaining arguments are nulls, zero, an empty Bundle and fixed flags.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, 152), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, new Bundle()), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
        jobService = Robolectric.buildService(DownloadJobService.class).create().get();
        // onStartJob returning true means the job's work continues after the call; the service
        // hands that work to DownloadDirectoryIntentService, whose start Robolectric only records.
        assertTrue(jobService.onStartJob(params));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadDirectoryIntentService.class.getName(), started.getComponent().getClassName());
        // The recorded intent is run by hand; otherwise the download never happens and jobFinished
        // is never reached.
        Robolectric.buildService(DownloadDirectoryIntentService.class, started).create().startCommand(0, 1);
        // Polls up to 300 rounds of 50 ms, about 15 seconds, idling the main looper each round so
        // results the download posts there can lead to jobFinished.
        for (int i = 0; i < 300 && !shadowOf(jobService).getIsJobFinished(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("jobFinished called", shadowOf(jobService).getIsJobFinished());
        // Advancing the main looper clock ten seconds lets work posted with a delay, up to that
        // long, run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** First run with the host unreachable: the bundled songs and pictures are installed anyway, and the job retries. */
    @Test
    public void firstInstallCopiesBundledAssets() throws Exception {
        // No host is started, so every download fails; opening the list is what schedules the job.
        screens.add(Robolectric.buildActivity(AlarmListActivity.class).setup());
        runDownloadJob();

        // The copy must match the bundled asset byte for byte, not just exist.
        assertArrayEquals(readAsset("sounds/Cardinal_Song.mp3"), Files.readAllBytes(new File(folder(Environment.DIRECTORY_MUSIC), "Cardinal_Song.mp3").toPath()));
        assertTrue(new File(folder(Environment.DIRECTORY_MUSIC), "Wren_Song.mp3").isFile());
        assertTrue(new File(folder(Environment.DIRECTORY_PICTURES), "Alarm_List_Background.JPG").isFile());
        assertTrue(prefs().getBoolean("assetsInstalledOKKey", false));
        // The failed download leaves the sync date and installationComplete unset and asks for a
        // reschedule, even though the bundled assets were installed.
        assertFalse(prefs().contains("downloadSyncDateKey"));
        assertFalse(prefs().getBoolean("installationComplete", false));
        assertTrue(shadowOf(jobService).getIsRescheduleNeeded());
        assertEquals(app.getString(R.string.Media_Sync_failed__IO_Exception), ShadowToast.getTextOfLatestToast());
    }

    /** After the install job, reopening the list and opening an alarm show each screen's own bundled picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installedBackgroundsShowOnTheListAndDetails() throws Exception {
        // This first list only triggers the install; the list checked below is opened after the
        // files are in place.
        screens.add(Robolectric.buildActivity(AlarmListActivity.class).setup());
        runDownloadJob();
        ActivityController<AlarmListActivity> list = Robolectric.buildActivity(AlarmListActivity.class).setup();
        screens.add(list);
        // Window focus is given before the picture is read.
        list.windowFocusChanged(true);
        // The installed file is Alarm_List_Background.JPG, but the expected pixels come from the
        // bundled asset it was copied from.
        assertShows("pictures/alarm_list_background.jpg", list.get().findViewById(R.id.alarm_list_background));
        ActivityController<AlarmDetailsActivity> details = openNewAlarmDetails();
        details.windowFocusChanged(true);
        assertShows("pictures/alarm_details_background.jpg", details.get().findViewById(R.id.alarm_details_background));
    }

    /**
     * Compares one pixel, the centre one, of the shown bitmap with that of the decoded asset,
     * allowing for scaling and colour conversion.
     */
    private void assertShows(String asset, ImageView view) throws Exception {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        byte[] picture = readAsset(asset);
        Bitmap installed = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        int want = installed.getPixel(installed.getWidth() / 2, installed.getHeight() / 2);
        int got = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Shifts 0, 8 and 16 check blue, green and red; alpha is not compared. Example: want
        // 0xFF3366AA, got 0xFF3A6FA2 gives differences 8, 9 and 7, all under 12, so it passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(asset, Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) < 12);
        }
    }

    private byte[] readAsset(String name) throws Exception {
        // Reads a file from the app's assets; the stream is closed even when reading fails.
        try (java.io.InputStream in = app.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /**
     * The job fetches both listings, downloads missing and wrong-size files only, adds new songs
     * to the random set, shows new pictures in the open picker, and stores the sync.
     */
    @Test
    public void scheduledJobDownloadsPacks() throws Exception {
        // The served sizes decide which files get fetched: Robin is missing locally, local Wren
        // "wren" (4 bytes) differs from the served 17 bytes, and local Cardinal "CARDINAL" has the
        // same 8 bytes as the served "cardinal".
        File robin = serve("media/Sounds_Amplified/Robin_Song.mp3", "robin song");
        File wren = serve("media/Sounds_Amplified/Wren_Song.mp3", "wren song, longer");
        serve("media/Sounds_Amplified/Cardinal_Song.mp3", "cardinal");
        serve("media/Sounds_Amplified/notes.txt", "not a song");
        File meadow = serve("media/Images/res1280/Meadow.jpg", "meadow picture");
        startHost();
        File music = folder(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // Cardinal's content differs from the served file but its size does not, so keeping
        // "CARDINAL" shows that the size alone is compared.
        Files.writeString(new File(music, "Cardinal_Song.mp3").toPath(), "CARDINAL");
        Files.writeString(new File(music, "Wren_Song.mp3").toPath(), "wren");
        // assetsInstalledOKKey true marks the bundled assets as already installed;
        // AutoAddRandomKey lets downloaded songs join a random set that starts with Cardinal only.
        prefs().edit().putBoolean("assetsInstalledOKKey", true).putBoolean("AutoAddRandomKey", true)
                .putStringSet("RandomSongsSetKey", Set.of("Cardinal_Song.mp3")).commit();

        AlarmDetailsActivity details = openNewAlarmDetails().get();
        // The picture picker is opened before the job runs, so the test can see it update while it
        // is open.
        details.findViewById(R.id.alarm_picture_container).performClick();
        ShadowLooper.idleMainLooper();
        runDownloadJob();

        assertEquals("robin song", Files.readString(new File(music, "Robin_Song.mp3").toPath()));
        assertEquals("wren song, longer", Files.readString(new File(music, "Wren_Song.mp3").toPath()));
        assertEquals("CARDINAL", Files.readString(new File(music, "Cardinal_Song.mp3").toPath()));
        // notes.txt is served in the sounds folder but is not downloaded.
        assertFalse(new File(music, "notes.txt").exists());
        assertArrayEquals(Files.readAllBytes(meadow.toPath()), Files.readAllBytes(new File(folder(Environment.DIRECTORY_PICTURES), "Meadow.jpg").toPath()));
        // Robin and Wren, both fetched in this run, join the set; Cardinal is kept.
        assertEquals(Set.of("Cardinal_Song.mp3", "Robin_Song.mp3", "Wren_Song.mp3"), prefs().getStringSet("RandomSongsSetKey", null));
        List<String> listed = new ArrayList<>();
        for (SongModel song : details.dfBackgroundPicker.adapter.songs) listed.add(song.fileName);
        assertTrue(listed.toString(), listed.contains("Meadow.jpg"));
        assertTrue(prefs().contains("downloadSyncDateKey"));
        assertTrue(prefs().getBoolean("installationComplete", false));
        assertFalse(shadowOf(jobService).getIsRescheduleNeeded());
        // After a successful sync no notification with id 876 is left.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(876));
        assertEquals(app.getString(R.string.Media_files_successfully_synced), ShadowToast.getTextOfLatestToast());
    }

    /** A listed song that the host doesn't serve fails the run: the sync isn't stored and the job retries. */
    @Test
    public void unservedSongLeavesTheSyncUnstored() throws Exception {
        serve("media/Sounds_Amplified/Robin_Song.mp3", "robin song");
        // Wren_Song.mp3 is a symbolic link to a file outside the served root, so it is named in
        // the folder while the host does not serve it.
        Path elsewhere = Files.createTempFile("unserved", ".mp3");
        elsewhere.toFile().deleteOnExit();
        Files.createSymbolicLink(new File(temp.getRoot(), "media/Sounds_Amplified/Wren_Song.mp3").toPath(), elsewhere);
        serve("media/Images/res1280/Meadow.jpg", "meadow picture");
        startHost();
        // The bundled assets are marked installed, so only the download decides this run.
        prefs().edit().putBoolean("assetsInstalledOKKey", true).commit();
        screens.add(Robolectric.buildActivity(AlarmListActivity.class).setup());
        runDownloadJob();

        // Robin is still saved although the run as a whole fails.
        assertEquals("robin song", Files.readString(new File(folder(Environment.DIRECTORY_MUSIC), "Robin_Song.mp3").toPath()));
        assertFalse(prefs().contains("downloadSyncDateKey"));
        assertFalse(prefs().getBoolean("installationComplete", false));
        assertTrue(shadowOf(jobService).getIsRescheduleNeeded());
        assertEquals(app.getString(R.string.Media_Sync_failed__IO_Exception), ShadowToast.getTextOfLatestToast());
    }

    /** A picker opened offline waits for a network, then schedules the download when one comes. */
    @Test
    public void pickerOpenedOfflineSchedulesDownloadWhenOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept to restore it once the offline part is done.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AlarmDetailsActivity details = openNewAlarmDetails().get();
        // Opening the screen offline already scheduled a job; clearing it means a job found later
        // must come from the network callback.
        jobs().cancelAll(); // the first attempt has run and failed
        details.findViewById(R.id.alarm_picture_container).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.Please_connect_to_the_internet_to_download_additional_images), ShadowToast.getTextOfLatestToast());
        // Offline, the picker schedules no download and only shows the toast.
        assertNull(jobs().getPendingJob(152));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Copied because the live collection is emptied once the callback has run, which the last
        // assertion checks.
        List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks());
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0) instanceof NetworkAvailabilityCallback);
        // The callback is invoked by hand, as the system would do once a network becomes
        // available.
        callbacks.get(0).onAvailable(connectivity.getActiveNetwork());

        JobInfo job = jobs().getPendingJob(152);
        assertNotNull(job);
        // The scheduled job carries the amplified sounds listing on the local host.
        assertEquals("https://localhost:8443/media/Sounds_Amplified/directoryContentsAndSizes.php", job.getExtras().getString("urlSoundsInput"));
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    /** When the installed songs were deleted, starting the app clears the install keys and reschedules the download. */
    @Test
    public void deletedSongsAreRestored() {
        // The keys claim a full install, but the music folder holds no songs.
        prefs().edit().putBoolean("installationComplete", true).putBoolean("assetsInstalledOKKey", true)
                .putLong("downloadSyncDateKey", 1L).commit();

        // create alone is enough for the check on startup to run.
        Robolectric.buildActivity(AlarmListActivity.class).create();

        assertFalse(prefs().contains("downloadSyncDateKey"));
        assertFalse(prefs().getBoolean("assetsInstalledOKKey", true));
        assertFalse(prefs().getBoolean("installationComplete", true));
        assertNotNull(jobs().getPendingJob(152));
        // The restore toast appears only after the looper clock has moved on, so it is advanced 20
        // seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(app.getString(R.string.Some_birdsongs_were_restored), ShadowToast.getTextOfLatestToast());
    }

    /** Once a sync is stored and the songs are in place, starting the app schedules no download. */
    @Test
    public void syncedInstallSchedulesNothing() throws Exception {
        File music = folder(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // One song in the folder is enough for the install to count as present.
        Files.writeString(new File(music, "Cardinal_Song.mp3").toPath(), "cardinal");
        prefs().edit().putBoolean("installationComplete", true).putLong("downloadSyncDateKey", 1L).commit();

        screens.add(Robolectric.buildActivity(AlarmListActivity.class).setup());

        // Neither a new job is scheduled nor the install keys cleared.
        assertNull(jobs().getPendingJob(152));
        assertTrue(prefs().getBoolean("installationComplete", false));
    }

    /** A 1080x1920 screen gets the 1920 pictures; with amplified sounds turned off, the plain sounds. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void downloadUrlsFollowScreenAndSoundSetting() {
        // With amplified sounds off, the base URL switches from Sounds_Amplified to Sounds.
        prefs().edit().putBoolean("ABAmplifiedKey", false).commit();

        screens.add(Robolectric.buildActivity(AlarmListActivity.class).setup());

        // The qualifiers give 360 x 640 dp at xxhdpi, 3 px per dp, so 1080 x 1920 px, and the
        // picture listing URL points at res1920 instead of res1280.
        PersistableBundle extras = jobs().getPendingJob(152).getExtras();
        assertEquals("https://localhost:8443/media/Images/res1920/directoryContentsAndSizes.php", extras.getString("urlPicturesInput"));
        assertEquals("https://localhost:8443/media/Sounds/", extras.getString("webPageSoundBaseUrl"));
        // The output folder extra is the same pictures folder that folder() builds.
        assertEquals(folder(Environment.DIRECTORY_PICTURES).getPath(), new File(extras.getString("filePicturesOutput")).getPath());
    }
}
