/*
 * Runs the ringing-alarm screen over the lock screen: onCreate reads the alarm's intent extras and
 * the "MyPrefs" settings (snooze length, silence-after time, fade speed, volume, vibrate,
 * keep-awake), builds the UI and ad banner, and for a one-shot alarm turns today's day off in the
 * database. onResume holds a wake lock, copies the alarm extras into preferences and posts
 * AlarmToneRunnable and other helper callbacks that read and write this class's public fields.
 * Long-lived state is shared through the AlarmHelper singleton and its static fields and handlers.
 * dismissAlarm undoes all of it: it stops the player, clears every helper handler, cancels any
 * snooze, restores the alarm stream volume, logs analytics and finishes. Static helpers pick a
 * random song file and center-crop and downsample wallpaper images.
 */
package com.caldatra.woodlandalarmclock;


import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.alarm.WallpaperLayoutListener;

import com.caldatra.woodlandalarm.R;
import com.google.android.gms.ads.AdView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import java.time.LocalTime;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import app.alarm.SystemHelper;
import app.alarm.KeepAwakeListener;
import app.alarm.AlarmScreenClickListener;
import app.alarm.RandomSongCompletionListener;
import app.alarm.AudioFileFilter;
import app.alarm.AlarmScreenDialogListener;
import app.alarm.AlarmToneRunnable;
import app.alarm.AdClickTracker;
import app.alarm.VibrateToggleListener;
import app.alarm.OneShotHolder;
import app.alarm.AlarmUtils;

import seekbar.VolumeSeekListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.text.format.DateUtils;

public class AlarmScreen
        extends Activity {
    /**
     * Process-wide AlarmHelper instance fetched once when the class loads, so every AlarmScreen
     * instance shares the same player, vibrator, handlers and fade fields (fadeRate, samples,
     * volumeScale, extras).
     */
    final public static AlarmHelper appState = AlarmHelper.getInstance();
    public boolean keepAwake;
    /**
     * Snooze length in minutes from SnoozeLengthKey; onCreate derives snoozeTime from it.
     */
    public int snoozeLength;
    /**
     * Fade speed computed in onCreate from the fade-rate preferences; dismissAlarm passes its
     * negated value to AlarmHelper.setSpeedFactor.
     */
    public double speed;
    public boolean vibrateEnabled;
    public TextView timeView;
    public TextView ampmView;
    public Calendar calendar;
    public TextView textViewSongName;
    public SeekBar seekBarVolume;
    public AlertDialog alertDialog;
    public Vibrator v;
    public PowerManager.WakeLock wakeLock;
    /**
     * Boxed so it can be null: it stays null until setFadeLevel or dismissAlarm assigns it, and
     * dismissAlarm leaves it at -0.01.
     */
    public Double fadeLevel;
    public View _layout;
    /**
     * Snooze length in milliseconds, for example 9 minutes gives 9 * 60 * 1000 = 540000.
     */
    public int snoozeTime;
    public String backgroundName;
    /**
     * Minutes from SilenceAfterKey converted to milliseconds the same way as snoozeTime.
     */
    public int silenceAfterMillis;
    /**
     * Self-reference set in onCreate; it is null before then, so acquireWakeLock and the static
     * helpers that use screen.activity (dismissAlarm, getRandomSongUri, showDismissDialog) need
     * onCreate to have run.
     */
    public AlarmScreen activity;
    public AlarmUtils analytics;
    public AdView adView;
    public View tinyPixelView;
    public Locale locale;
    public final String wakeLockTag = getClass().getSimpleName();
    /**
     * Alarm volume as a percentage from the alarmVolume extra, raised to at least 0.5 in onCreate.
     */
    public float volume = 100.0f;
    /**
     * Log-scale player volume derived from volume in onCreate; 100 percent maps to 1.0 and 50
     * percent to about 0.148.
     */
    public float volume_log = 1.0f;
    /**
     * Fade colour level that dismissAlarm writes back into AlarmHelper.fadeRate so the next alarm
     * starts its fade from the same point.
     */
    public final Double initialFadeRate = 0.09;
    /**
     * Taken from appState when the activity is constructed, so the same player object is used by
     * every screen; dismissAlarm stops and resets it rather than releasing it.
     */
    public final MediaPlayer mediaPlayer = appState.getSongPlayer();
    /**
     * snoozed is restored from the saved instance state and selects the slider tint in tintSlider.
     */
    public boolean
            snoozed = false,
            stopRequested = false;
    public int pollIntervalSeconds = 5;
    public boolean showName = false, showVolumeSlider = false;
    /**
     * Set only through markFadeStarted and read through isFadeStarted.
     */
    public boolean fadeStartedCalled = false;
    /**
     * Lets onWindowFocusChanged post requestFocusRunnable only on the first focus change of this
     * instance.
     */
    public boolean focusHandled = false;
    /**
     * Each AlarmToneRunnable is bound to this screen and given a mode number; the instances are
     * created once per screen. onResume posts pollStateRunnable on the worker handler, and the
     * first focus change posts requestFocusRunnable.
     */
    public final AlarmToneRunnable fadeRunnable = new AlarmToneRunnable(this, 0);
    public final AlarmToneRunnable scheduleRunnable = new AlarmToneRunnable(this, 3);
    public final AlarmToneRunnable pollStateRunnable = new AlarmToneRunnable(this, 4);
    public final AlarmToneRunnable sliderRunnable = new AlarmToneRunnable(this, 5);
    public final AlarmToneRunnable wakeRunnable = new AlarmToneRunnable(this, 7);
    public final RandomSongCompletionListener layoutListener = new RandomSongCompletionListener(this);
    public final AlarmToneRunnable requestFocusRunnable = new AlarmToneRunnable(this, 2);

    public static void dismissAlarm(AlarmScreen screen) {
        // Clears the Alarm_Screen_Showing flag that onResume sets to true.
        screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("Alarm_Screen_Showing", false).apply();
        AlarmHelper.toastDeadline = Long.MAX_VALUE;
        // Removes the show-when-locked, turn-screen-on and keep-screen-on settings before
        // finishing, so the window no longer sits above the keyguard.
        screen.clearLockScreenFlags();
        PowerManager.WakeLock wakeLock = screen.wakeLock;
        // Wake locks are reference counted by default and releasing one that is not held throws,
        // so it is released only when present and held.
        if (wakeLock != null && wakeLock.isHeld()) {
            screen.wakeLock.release();
        }
        MediaPlayer mediaPlayer = screen.mediaPlayer;
        // Mutes first, then stop and reset return the shared player to its idle state so a later
        // alarm can set a new data source on it.
        mediaPlayer.setVolume(0.0f, 0.0f);
        mediaPlayer.stop();
        mediaPlayer.reset();
        // Zeroes the stored fade level so the next applyVolumeFade call builds up from silence.
        AlarmHelper.setVolumeScale(0.0);
        AlarmHelper.setSpeedFactor(screen.speed * -1.0);
        // removeCallbacksAndMessages(null) drops every pending callback on a handler, so no fade,
        // poll or tone runnable posted by this screen runs after it finishes.
        AlarmHelper.getAlarmHandler().removeCallbacksAndMessages(null);
        AlarmHelper.getMainHandler().removeCallbacksAndMessages(null);
        // Resets the background fade to its starting value and marks fadeLevel as below zero.
        AlarmHelper.fadeRate = screen.initialFadeRate;
        screen.fadeLevel = -0.01;
        AlarmHelper.getWorkerHandler().removeCallbacksAndMessages(null);
        AlarmHelper.getTimerHandler().removeCallbacksAndMessages(null);
        AlarmHelper.getUiHandler().removeCallbacksAndMessages(null);
        AlarmHelper.showToast(screen.getApplicationContext(), screen.getString(R.string.Alarm_dismissed), Toast.LENGTH_SHORT);
        // onPause sets v to null, so the vibrator is fetched again here before cancel is called.
        if (screen.v == null) {
            screen.v = appState.getVibrator(screen);
        }
        screen.v.cancel();
        appState.vibrationDone = false;
        // AlarmManager.cancel removes alarms whose PendingIntent matches this one; extras are not
        // compared when PendingIntents are matched, so rebuilding it from the current intent is
        // enough to find a pending snooze.
        PendingIntent snoozeIntent = screen.createSnoozeIntent(screen);
        ((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).cancel(snoozeIntent);
        AudioManager audioManager = (AudioManager) screen.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Alarm stream volume saved under OldVolumeKey, defaulting to the stream maximum; it is
        // written back to the stream further down.
        int oldVolume = screen.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getInt("OldVolumeKey", audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        String deviceSummary = AlarmUtils.buildDeviceInfo(screen.activity);
        // Reported as "old/current/max", for example "5/7/7".
        String volumes = oldVolume + "/" + audioManager.getStreamVolume(AudioManager.STREAM_ALARM) + "/"
                + audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // -1 when MaxVolumeKey has never been stored.
        long maxVolume = screen.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("MaxVolumeKey", -1);
        String alarmTone = screen.getIntent().getStringExtra("alarmTone");
        System.nanoTime();
        // For the random tone, the analytics name gets a space and one digit per song file, 1 when
        // the file is in the chosen set; three files with the first and third chosen give "Random
        // Daily Song 101". The digit order follows directory.list, which has no fixed order. Any
        // exception is swallowed so the dismissal still goes ahead.
        if ("Random Daily Song".equals(alarmTone)) {
            alarmTone = alarmTone + " ";
            try {
                File directory = new File(screen.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                        + "//" + screen.getString(R.string.Sound_Directory_Name) + "//");
                String[] songs;
                if (directory.exists()) {
                    songs = directory.list(new AudioFileFilter(1));
                } else {
                    songs = new String[0];
                }
                Set<String> randomSongs = screen.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                        .getStringSet("RandomSongsSetKey", new HashSet<>());
                // One digit per song file: 1 if it is in the random song set
                StringBuilder builder = new StringBuilder();
                for (String song : songs) {
                    if (randomSongs.contains(song)) {
                        builder.append("1");
                    } else {
                        builder.append("0");
                    }
                }
                alarmTone = alarmTone + builder.toString();
            } catch (Exception e) {
            }
        }
        System.nanoTime();
        // Summary text that goes into the analytics bundle along with the tone, device details and
        // battery-optimization state.
        String summary = "Installed: " + AlarmUtils.getAppInstallAge(screen.activity) + ", " + deviceSummary
                + ", Volume (Old/Current/Max): " + volumes + ", Alarm Volume: " + screen.volume
                + ", Default Max Volume: " + maxVolume;
        File toneFile;
        String toneName;
        // A tone that is an existing file path is reported by file name only; anything else,
        // including null, is reported as it stands.
        if (alarmTone != null && (toneFile = new File(alarmTone)).exists()) {
            toneName = toneFile.getName();
        } else {
            toneName = alarmTone;
        }
        boolean isLate = screen.getIntent().getBooleanExtra("isLate", false);
        // The battery-optimization check exists only from Android M, so older versions report
        // "Old".
        Bundle bundle = AlarmUtils.buildAnalyticsBundle(summary, alarmTone, deviceSummary,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? "Ignoring Optimizations: " + ((PowerManager) screen.activity.getSystemService(Context.POWER_SERVICE))
                        .isIgnoringBatteryOptimizations(screen.getPackageName()) : "Old",
                "isLate: " + isLate, toneName);
        // Puts the alarm stream back to the volume saved before the alarm rang.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, oldVolume, 0);
        AlarmManagerHelper.refreshNextAlarm(screen.getApplicationContext());
        AlarmHelper.sessionLiveData.setValue(new OneShotHolder(Boolean.TRUE));
        try {
            long firstInstallTime = screen.getApplicationContext().getPackageManager()
                    .getPackageInfo(screen.getApplicationContext().getPackageName(), 0).firstInstallTime;
            DateFormat.format("M/d/yyyy HH:mm", new Date(firstInstallTime)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        SharedPreferences myPrefs = screen.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
        // Reads the Value_Since_Wake_Key counter and resets it to 0 in the same edit; the value
        // read is sent with the dismiss event.
        long valueSinceWake = myPrefs.getLong("Value_Since_Wake_Key", 0L);
        myPrefsEditor.putLong("Value_Since_Wake_Key", 0L);
        myPrefsEditor.apply();
        screen.analytics.sendAnalyticsEvent("Alarm Dismiss Pressed!", bundle, "", valueSinceWake);
        // The app is brought back only when the device is unlocked: a preview returns to the
        // details screen with its id passed both as previewIdExtra and as id, otherwise the list
        // opens. SINGLE_TOP with REORDER_TO_FRONT brings an existing instance forward instead of
        // stacking a new one.
        if (!((KeyguardManager) screen.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) {
            Intent nextIntent;
            if (screen.getIntent().getBooleanExtra("isPreviewExtra", false)) {
                nextIntent = new Intent(screen.activity, AlarmDetailsActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                long previewId = screen.getIntent().getLongExtra("previewIdExtra", -1L);
                nextIntent.putExtra("previewIdExtra", previewId);
                nextIntent.putExtra("id", previewId);
            } else {
                nextIntent = new Intent(screen.activity, AlarmListActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            screen.startActivity(nextIntent);
        }
        // Finishes in every case, whether or not another screen was started.
        screen.finish();
    }

    /**
     * Lists audio files in the app's music subfolder. When RandomSongsSetKey exists, the list is
     * narrowed to chosen names that are actually present. Returns null when the folder is missing
     * or empty, and throws NullPointerException if the picked file no longer exists.
     */
    public static Uri getRandomSongUri(AlarmScreen screen) {
        File directory = new File(screen.activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//"
                + screen.getString(R.string.Sound_Directory_Name) + "//");
        String[] songs;
        if (directory.exists()) {
            songs = directory.list(new AudioFileFilter(0));
        } else {
            songs = new String[0];
        }
        SharedPreferences myPrefs = screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (myPrefs.contains("RandomSongsSetKey")) {
            Set<String> randomSongs = myPrefs.getStringSet("RandomSongsSetKey", new HashSet<>());
            ArrayList<String> selectedSongs = new ArrayList<>();
            for (String song : songs) {
                if (randomSongs != null && randomSongs.contains(song)) {
                    selectedSongs.add(song);
                }
            }
            // Fall back to all songs if none of the selected ones are present
            if (!selectedSongs.isEmpty()) {
                songs = selectedSongs.toArray(new String[0]);
            }
        }
        Uri uri = null;
        if (songs.length > 0) {
            // Math.random() is in [0, 1), so the index stays in range; with 3 songs, 0.7 * 3 = 2.1
            // gives index 2.
            int index = (int) (Math.random() * songs.length);
            File songFile = new File(screen.activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//"
                    + screen.getString(R.string.Sound_Directory_Name) + "//" + songs[index]);
            if (!songFile.exists()) {
                throw new NullPointerException();
            }
            uri = Uri.fromFile(songFile);
        }
        return uri;
    }

    public static void showDismissDialog(AlarmScreen screen) {
        // OK is wired to AlarmScreenDialogListener mode 1 and Cancel to mode 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity);
        builder.setTitle(screen.getString(R.string.Dismiss_alarm))
                .setPositiveButton(screen.getString(R.string.OK), new AlarmScreenDialogListener(screen, 1))
                .setNegativeButton(screen.getString(R.string.cancel), new AlarmScreenDialogListener(screen, 0));
        String lateMessage = screen.getIntent().getStringExtra("lateMessage");
        // A late alarm with a non-empty lateMessage is always recorded once. It is recorded a
        // second time when no upcoming alarm lies within two minutes of triggerTime at any
        // whole-day shift from -8 to +8. For example, an alarm at 07:00 today and a trigger at
        // 07:01 yesterday differ by 86340000 ms, and the -1 day shift leaves 60000 ms, which
        // counts as a match.
        if (lateMessage != null && lateMessage.length() > 0 && screen.getIntent().getBooleanExtra("isLate", false)) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(lateMessage));
            long triggerTime = screen.getIntent().getLongExtra("triggerTime", 0L);
            // Report again if no alarm lies within two minutes of the trigger time, allowing whole-day offsets
            boolean noMatch = true;
            search:
            for (Long alarmTime : (ArrayList<Long>) AlarmUtils.getUpcomingAlarmTimes(screen)) {
                long alarmMillis = alarmTime;
                for (int dayOffset = -8; dayOffset <= 8; dayOffset++) {
                    if (Math.abs(dayOffset * DateUtils.DAY_IN_MILLIS + (alarmMillis - triggerTime)) < 120000L) {
                        noMatch = false;
                        break search;
                    }
                }
            }
            if (noMatch) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable(lateMessage));
            }
        }
        (screen.alertDialog = builder.create()).show();
    }

    /**
     * Adds levelChange to the stored 0..100 level and maps the result to player volume 1 - ln(100
     * - 0.99 * level) / ln(100). Level 0 gives 0, 50 gives about 0.148 and 100 gives 1.0. The
     * clamped level is stored back so each call builds on the previous one.
     */
    public static void applyVolumeFade(AlarmScreen screen, Double levelChange) {
        final double MAX = 100.0;
        double startVolume = AlarmHelper.volumeScale;
        Double newLevel = levelChange + startVolume;
        float f = (float) Math.log(MAX - newLevel * 0.99) / (float) Math.log(MAX);
        float newVolume = 1.0f - f;
        if (newLevel < 0) {
            newLevel = 0d;
            newVolume = 0.0f;
        }
        // Above about 101 the logarithm's argument turns negative and f is NaN; NaN fails every
        // comparison, so this clamp is what gives such levels full volume.
        if (newLevel >= MAX) {
            newLevel = MAX;
            newVolume = 1.0f;
        }
        if (newVolume < 0) newVolume = 0.0f;
        if (newVolume > 1) newVolume = 1.0f;

        String volume_str = String.valueOf(screen.volume);
        String volume_log_str = String.valueOf(screen.volume_log);
        String start_str = String.valueOf(0);
        String start_log_str = String.valueOf(0.0f);
        String newVolume_str = String.valueOf(newVolume);
        screen.mediaPlayer.setVolume(newVolume, newVolume);

        AlarmHelper.setVolumeScale(newLevel);
    }

    /**
     * Doubles the sample size while half the crop width divided by it stays above requestedHeight
     * and half the crop height stays above requestedWidth. A 4000x3000 crop with requestedWidth
     * 1080 and requestedHeight 1920 gives 2: 2000 > 1920 and 1500 > 1080 once, then 1000 is not
     * above 1920. Powers of two match how BitmapFactory applies inSampleSize.
     */
    public static int calculateInSampleSize(Rect bounds, int requestedWidth, int requestedHeight) {
        // Width and height of the crop region
        final int width = bounds.right - bounds.left;
        final int height = bounds.bottom - bounds.top;
        int inSampleSize = 1;

        if (width > requestedHeight || height > requestedWidth) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps the dimensions
            // bigger than the requested height and width.
            while ((halfWidth / inSampleSize) > requestedHeight && (halfHeight / inSampleSize) > requestedWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    // Takes the width and height from image and the width and height of the layout section where the image will be displayed and returns the Rect that should be used for cropping
    public static Rect centerCropRect(int imageWidth, int imageHeight, int canvasWidth, int canvasHeight) {
        // Both ratios are height over width. If the image is relatively taller than the canvas,
        // rows are cut evenly from top and bottom; otherwise columns are cut from the sides, so
        // the rectangle has the canvas's shape.
        Rect sourceRectangle;
        float screenAspectRatio = (float) canvasHeight / canvasWidth;
        float imageAspectRatio = (float) imageHeight / imageWidth;
        if (imageAspectRatio >= screenAspectRatio) {
            // Crop top and bottom
            int excessHeight = imageHeight - (int) (imageWidth * screenAspectRatio);
            int startRow = Math.abs(excessHeight) / 2;
            int endRow = imageHeight - (Math.abs(excessHeight) / 2);
            sourceRectangle = new Rect(0, startRow, imageWidth, endRow);
        } else {
            // Crop left and right
            int excessWidth = imageWidth - (int) (imageHeight / screenAspectRatio);
            int startColumn = Math.abs(excessWidth) / 2;
            int endColumn = imageWidth - (Math.abs(excessWidth) / 2);
            sourceRectangle = new Rect(startColumn, 0, endColumn, imageHeight);
        }
        return sourceRectangle;
    }

    /**
     * Builds an AlarmService intent that repeats the alarm's extras with isSnooze set to true, and
     * also refreshes backgroundName as a side effect. FLAG_UPDATE_CURRENT replaces the extras of a
     * matching existing PendingIntent. Android S and later require an explicit mutability flag,
     * hence FLAG_MUTABLE there.
     */
    public final PendingIntent createSnoozeIntent(Context context) {
        Intent snoozeIntent = new Intent(context, AlarmService.class);

        String name = getIntent().getStringExtra("name");
        int timeHour = getIntent().getIntExtra("timeHour", 0);
        int timeMinute = getIntent().getIntExtra("timeMinute", 0);
        String alarmTone = getIntent().getStringExtra("alarmTone");
        String alarmTitle = getIntent().getStringExtra("alarmTitle");
        this.backgroundName = getIntent().getStringExtra("alarmBackground");
        int alarmVolume = getIntent().getIntExtra("alarmVolume", 100);

        snoozeIntent.putExtra("name", name);
        snoozeIntent.putExtra("timeHour", timeHour);
        snoozeIntent.putExtra("timeMinute", timeMinute);
        snoozeIntent.putExtra("alarmTone", alarmTone);
        snoozeIntent.putExtra("alarmTitle", alarmTitle);
        snoozeIntent.putExtra("alarmBackground", this.backgroundName);
        snoozeIntent.putExtra("isSnooze", true);
        snoozeIntent.putExtra("alarmVolume", alarmVolume);

        long nextAlarmForMillisExtra = getIntent().getLongExtra("NextAlarmSetForMillisExtra", 0);
        snoozeIntent.putExtra("NextAlarmSetForMillisExtra", nextAlarmForMillisExtra);
        long nextAlarmAtMillisExtra = getIntent().getLongExtra("NextAlarmSetAtMillisExtra", 0);
        snoozeIntent.putExtra("NextAlarmSetAtMillisExtra", nextAlarmAtMillisExtra);

        snoozeIntent.setPackage(context.getPackageName());

        if (getIntent().getBooleanExtra("isPreviewExtra", false)) {
            snoozeIntent.putExtra("previewIdExtra", getIntent().getLongExtra("previewIdExtra", -1));
        }

        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O the PendingIntent comes from SystemHelper; older versions use a plain service
            // PendingIntent with request code -1.
            return SystemHelper.getForegroundServicePendingIntent(context, snoozeIntent, flags);
        } else {
            return PendingIntent.getService(context, -1, snoozeIntent, flags);
        }
    }

    /**
     * Makes two decoding passes. The first reads only the image size. The center-crop rectangle
     * for the requested shape is then decoded with a power-of-two sample size through a
     * BitmapRegionDecoder on the stream's file descriptor. The result is scaled to exactly
     * requestedWidth by requestedHeight, and because the crop already has that shape the scaling
     * does not distort. On IOException it shows a format toast and returns null.
     */
    public final Bitmap decodeBitmapFromFile(FileInputStream fileInputStream, int requestedWidth, int requestedHeight) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // Read only the image size
            BitmapFactory.decodeStream(fileInputStream, null, options);
            int height = options.outHeight;
            int width = options.outWidth;

            // Crop region matching the requested aspect ratio
            Rect bounds = centerCropRect(width, height, requestedWidth, requestedHeight);
            FileDescriptor fileDescriptor = fileInputStream.getFD();

            options.inSampleSize = AlarmScreen.calculateInSampleSize(bounds, requestedWidth, requestedHeight);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // BitmapRegionDecoder to save memory
            Bitmap decodedImage = BitmapRegionDecoder.newInstance(fileDescriptor, false).decodeRegion(bounds, options);
            return Bitmap.createScaledBitmap(decodedImage, requestedWidth, requestedHeight, true);
        } catch (IOException e) {
            AlarmHelper.showToast(this, getString(R.string.Cant_load_file__Please_use_JPG_or_PNG_format), Toast.LENGTH_SHORT);
            return null;
        }
    }

    /**
     * Same crop, sample and scale steps as decodeBitmapFromFile, but for any InputStream. A
     * generic stream cannot be rewound, so it is read fully into memory once and both passes
     * decode the same byte array. Any IOException shows the format toast and returns null.
     */
    public final Bitmap decodeBitmapFromStream(InputStream fileInputStream, int requestedWidth, int requestedHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] imageBytes;
        try {
            imageBytes = readStreamBytes(fileInputStream);
        } catch (IOException e) {
            AlarmHelper.showToast(this, getString(R.string.Cant_load_file__Please_use_JPG_or_PNG_format), Toast.LENGTH_SHORT);
            return null;
        }
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        Bitmap decodedImage;
        int height = options.outHeight;
        int width = options.outWidth;

        // Crop region matching the requested aspect ratio
        Rect bounds = centerCropRect(width, height, requestedWidth, requestedHeight);
        options.inSampleSize = AlarmScreen.calculateInSampleSize(bounds, requestedWidth, requestedHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapRegionDecoder bitmapRegionDecoder;

        try {
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(imageBytes, 0, imageBytes.length, false);
            decodedImage = bitmapRegionDecoder.decodeRegion(bounds, options);
        } catch (IOException e) {
            AlarmHelper.showToast(this, getString(R.string.Cant_load_file__Please_use_JPG_or_PNG_format), Toast.LENGTH_SHORT);
            return null;
        }

        return Bitmap.createScaledBitmap(decodedImage, requestedWidth, requestedHeight, true);
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1; the stream is left open for the
     * caller to close.
     */
    private static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int count;
        while ((count = inputStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, count);
        }
        return buffer.toByteArray();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        //call before setContentView
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.Black));

        //Add FLAG_KEEP_SCREEN_ON to the AlarmScreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //ShowWhenLocked and TurnScreenOn
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);

            // Dismiss Keyguard
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (!km.isKeyguardLocked())
                km.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {});
        } else {
            // Show screen when locked
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // The chosen locale is applied to the default locale and to the resources before
        // setContentView, so the layout loads its strings in that language. An empty stored value
        // falls back to the system language and then to "en", and any failure falls back to the
        // default locale or US. formatAmPm relies on the locale field set here.
        SharedPreferences myPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        if (myPref.contains("LocaleKey")) {
            String localeString = myPref.getString("LocaleKey", Locale.getDefault().getLanguage());
            try {
                if (localeString == null || localeString.isEmpty())
                    localeString = Resources.getSystem().getConfiguration().locale.getLanguage();

                if (localeString == null || localeString.isEmpty())
                    localeString = "en";

                Locale myLocale = new Locale(localeString);

                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                locale = myLocale;

            } catch (Exception x) {
                if (Locale.getDefault() != null && !Locale.getDefault().toString().equals(""))
                    locale = Locale.getDefault();
                else
                    locale = Locale.US;
            }
        } else if (Locale.getDefault() != null && !Locale.getDefault().toString().equals(""))
            locale = Locale.getDefault();
        else
            locale = Locale.US;

        // Android only accepts requestWindowFeature before setContentView, so this has to stay
        // ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //remove the bar saying the app name
        View decor = this.getWindow().getDecorView();//make full screen
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//has to be before setContentView
        // Must be assigned before acquireWakeLock and before any helper that reads
        // screen.activity.
        activity = this;
        analytics = new AlarmUtils(this);

        setContentView(R.layout.activity_alarm_screen);
        View view = findViewById(R.id.alarm_screen_layout);
        this._layout = view;

        //WakeLock
        acquireWakeLock();

        // Initialize the banner view in an activity's onCreate()
        // before an ad load request has been made.
        this.adView = new AdView(this);
        this.adView.setAdSize(AlarmUtils.computeAdSize(this));
        this.adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        //Ad Click Counter
        final SharedPreferences adPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float density  = outMetrics.density;

        adView.setAdListener(new AdClickTracker(this, adPrefs, adPrefsEditor, _layout, density));

        //Add the adView to the view hierarchy.
        if (FastAlphaConstraintLayout.class.equals(_layout.getClass())) {
            FastAlphaConstraintLayout fastAlphaConstraintLayout = findViewById(R.id.alarm_screen_layout);
            ConstraintLayout.LayoutParams adParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // 0 is ConstraintLayout's parent id, so the banner is pinned to the bottom and both
            // sides of the root.
            adParams.bottomToBottom = 0;
            adParams.startToStart = 0;
            adParams.endToEnd = 0;

            fastAlphaConstraintLayout.addView(adView, adParams);
            adView.setId(R.id.adViewAS);
        } else if (RelativeLayout.class.equals(_layout.getClass())) {
            RelativeLayout relativeLayout = findViewById(R.id.alarm_screen_layout);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

            relativeLayout.addView(adView, adParams);
        }

        ImageView imageView = _layout.findViewById(R.id.alarm_screen_image);
        // The listener is called whenever the image view's bounds change, so it sees the view's
        // laid-out size.
        imageView.addOnLayoutChangeListener(new WallpaperLayoutListener(this));

        //snoozeLength
        snoozeLength = myPref.getInt("SnoozeLengthKey", getResources().getInteger(R.integer.MyPREFS_SnoozeLengthKey_default));
        keepAwake = myPref.getBoolean("KeepAwakeKey", getResources().getBoolean(R.bool.MyPREFS_KeepAwake_default));

        // For example, 10 minutes becomes 600000 ms.
        snoozeTime = snoozeLength * 60 * 1000;

        silenceAfterMillis = (myPref.getInt("SilenceAfterKey", getResources().getInteger(R.integer.MyPREFS_SilenceAfterKey_default))) * 60 * 1000;

        // With only the older VolumeFadeRateKey (default 5), speed = max(1, f)^2 / 25, so 5 gives
        // 1.0, 10 gives 4.0 and 0 gives 0.04. With the seconds key, speed = 33.333 / seconds, so
        // 60 seconds gives about 0.556.
        if (!myPref.contains("VolumeFadeRateKeySeconds")) {
            double fadeFactor = myPref.getInt("VolumeFadeRateKey", 5);
            speed = Math.max(1, fadeFactor) * Math.max(1, fadeFactor) / 25;
        } else {
            speed = 33.333 / myPref.getInt("VolumeFadeRateKeySeconds", getResources().getInteger(R.integer.MyPREFS_VolumeFadeRate_SECONDS_default));
        }

        //Get limited volume from shared preferences
        int maxVolume = myPref.getInt("MaxVolumeKey", getResources().getInteger(R.integer.MyPREFS_MaxVolume_default));
        vibrateEnabled = myPref.getBoolean("VibrateKey", getResources().getBoolean(R.bool.MyPREFS_VibrateKey_default));

        final ToggleButton toggleButtonVibrate = findViewById(R.id.alarm_pause_vibrate);
        toggleButtonVibrate.setChecked(vibrateEnabled);
        // This cast requires the vibrate toggle's parent to be a ConstraintLayout; any other
        // parent throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) toggleButtonVibrate.getLayoutParams();
        int defaultHeight = (int) getResources().getDimension(R.dimen.ad_vertical_margin_alarm_screen);
        getResources().getDimension(R.dimen.ad_vertical_margin_alarm_screen);

        Configuration configuration = getResources().getConfiguration();

        //Try to set the height to a guess of the adView height
        params.bottomMargin = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                adPrefs.getInt("adHeightGuessLandscape", defaultHeight) :
                adPrefs.getInt("adHeightGuessPortrait", defaultHeight);
        toggleButtonVibrate.setLayoutParams(params);
        toggleButtonVibrate.setOnCheckedChangeListener(new VibrateToggleListener(this, myPref, toggleButtonVibrate));

        ToggleButton toggleButtonKeepOn = findViewById(R.id.toggleButtonKeepOn);
        toggleButtonKeepOn.setChecked(keepAwake);
        toggleButtonKeepOn.setOnCheckedChangeListener(new KeepAwakeListener(this, myPref));

        // A zero bump repaints the background and wallpaper for the current appState.fadeRate,
        // clamped to 0..1, without moving it.
        applyFadeLevel(0);

        //Initialize the variables from the Intent
        String name = getIntent().getStringExtra("name");
        int alarmTimeHour = getIntent().getIntExtra("timeHour", 0);
        int alarmTimeMinute = getIntent().getIntExtra("timeMinute", 0);
        String alarmTone = getIntent().getStringExtra("alarmTone");
        String alarmTitle = getIntent().getStringExtra("alarmTitle");
        backgroundName = getIntent().getStringExtra("alarmBackground");

        // Never below 0.5 even for a zero extra; 100 is used when the extra is missing.
        volume = Math.max(0.5f, getIntent().getIntExtra("alarmVolume", 100));
        // Volume percentage on a log scale
        volume_log = 1.0f - (float) Math.log(100.0 - volume * 0.99) / (float) Math.log(100.0);

        // One-shot alarm that is not a snooze: alarms are cancelled, today's weekday is switched
        // off in the stored alarm (DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so index 0 is
        // Sunday), and soundDefault is cleared once no day is left. The next alarm is then
        // refreshed. Marking the intent as a snooze skips this block if onCreate sees the same
        // intent again. Any failure is swallowed so the screen still shows.
        long alarmId = getIntent().getLongExtra("id", -1);
        if (alarmId != -1) {
            if (!getIntent().getBooleanExtra("repeatWeekly", true) && !getIntent().getBooleanExtra("isSnooze", false)) {
                try {
                    AlarmManagerHelper.cancelAlarms(this);
                    AlarmDatabase db = AlarmDatabase.getInstance(activity);
                    AlarmSettings ac = db.getAlarm(alarmId);

                    Calendar calendar = Calendar.getInstance();
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                    ac.daysEnabled[dayOfWeek - 1] = false;

                    if (!ac.daysEnabled[0] && !ac.daysEnabled[1] && !ac.daysEnabled[2] && !ac.daysEnabled[3] && !ac.daysEnabled[4]
                            && !ac.daysEnabled[5] && !ac.daysEnabled[6])
                        ac.soundDefault = false;

                    db.updateAlarm(ac);

                    AlarmManagerHelper.refreshNextAlarm(this);

                    getIntent().putExtra("isSnooze", true);
                } catch (Exception x) {
                }
            }
        }

        // The stored Format24HrKey wins; the system 24-hour setting is only the default.
        boolean format24Hr = myPref.getBoolean("Format24HrKey", DateFormat.is24HourFormat(activity));

        TextView textView1 = findViewById(R.id.alarm_screen_name);
        textView1.setText(name);

        this.timeView = findViewById(R.id.alarm_screen_time);
        this.ampmView = findViewById(R.id.textView_alarm_screen_ampm);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // 24-hour time pads the hour, giving "07 : 05"; 12-hour time does not, and to12Hour maps
        // 19 to 7, giving "7 : 05".
        if (format24Hr)
            this.timeView.setText((String.format(Locale.US, "%02d : %02d", to12Hour(alarmTimeHour, format24Hr), alarmTimeMinute)));
        else
            this.timeView.setText((String.format(Locale.US, "%01d : %02d", to12Hour(alarmTimeHour, format24Hr), alarmTimeMinute)));
        this.ampmView.setText(formatAmPm(alarmTimeHour, format24Hr));

        calendar = Calendar.getInstance();

        // Dismiss and snooze share AlarmScreenClickListener with modes 0 and 1, plus long-click
        // handlers with modes 1 and 2.
        Button dissownButton = findViewById(R.id.alarm_screen_button_dismiss);
        dissownButton.setOnClickListener(new AlarmScreenClickListener(this, myPref, 0));
        dissownButton.setOnLongClickListener(new app.alarm.battery.ItemActionLongClickListener(1, this, myPref));

        //Determine when the Snooze button was pressed
        Button snooze = findViewById(R.id.alarm_screen_button_snooze);
        snooze.setOnClickListener(new AlarmScreenClickListener(this, myPref, 1));
        snooze.setOnLongClickListener(new app.alarm.battery.ItemActionLongClickListener(2, this, snooze));

        this.textViewSongName = findViewById(R.id.textViewSongName);

        this.seekBarVolume = findViewById(R.id.seekBarVolumeSlider);

        showName = myPref.getBoolean("ShowSongNameKey", getResources().getBoolean(R.bool.MyPREFS_ShowSongName_default));
        showVolumeSlider = myPref.getBoolean("ShowVolumeSliderKey", getResources().getBoolean(R.bool.MyPREFS_ShowVolumeSlider_default));

        this.textViewSongName.setVisibility(showName ? View.VISIBLE : View.GONE);
        this.seekBarVolume.setVisibility(showVolumeSlider ? View.VISIBLE : View.GONE);
        // Secondary progress marks the alarm's target volume; the main progress is set at the end
        // of onCreate from the current fade level.
        this.seekBarVolume.setSecondaryProgress((int) volume);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("snoozed"))
                this.snoozed = savedInstanceState.getBoolean("snoozed");
        }

        this.textViewSongName.setText(alarmTitle);
        // The saved song name is restored only while the shared player is still playing; otherwise
        // the alarm title set just above stays.
        if (savedInstanceState != null)
            if (mediaPlayer.isPlaying())
                this.textViewSongName.setText(savedInstanceState.getString("currentSong"));

        if (this.snoozed)
            tintSlider(this.snoozed);

        this.seekBarVolume.setOnSeekBarChangeListener(new VolumeSeekListener(this, 2));

        tinyPixelView = findViewById(R.id.tiny_pixel);

        // The current 0..100 fade level, truncated to an int.
        this.seekBarVolume.setProgress(((int) appState.volumeScale));
        System.currentTimeMillis();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the wallpaper bitmap so the image view no longer holds it after the screen is
        // gone.
        ImageView wallpaper = findViewById(R.id.alarm_screen_image);
        wallpaper.setImageBitmap(null);
        // Resets the thumb to the colour tintSlider uses for the non-snoozed state.
        this.seekBarVolume.getThumb().setColorFilter(0xFF00FFFF, PorterDuff.Mode.MULTIPLY);

        clearLockScreenFlags();
    }

    /**
     * Reverses the lock-screen setup from onCreate. It is called both from dismissAlarm and from
     * onDestroy.
     */
    public final void clearLockScreenFlags() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false);
            setTurnScreenOn(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Frees the wallpaper bitmap under memory pressure.
        ImageView wallpaper = findViewById(R.id.alarm_screen_image);
        wallpaper.setImageBitmap(null);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        // Releases the wake lock and the keep-screen-on flag while paused; onResume takes both
        // again. The dialog is dismissed and cleared so showDismissDialog later creates a fresh
        // one.
        super.onPause();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        // Clearing the worker handler stops pollStateRunnable, which onResume posts, and anything
        // else queued there. The intent extras are kept in appState.
        v = null;
        appState.vibrator = null;
        appState.getWorkerHandler().removeCallbacksAndMessages(null);
        appState.extras = getIntent().getExtras();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Mirrors onPause: the screen is kept on and the wake lock re-acquired each time the
        // activity resumes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        acquireWakeLock();

        SharedPreferences myPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

        SharedPreferences alarm_screen_showing_PREFS = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor alarm_screen_showing_PREFS_edit = alarm_screen_showing_PREFS.edit();
        // Marks the alarm screen as showing; dismissAlarm sets the flag back to false.
        alarm_screen_showing_PREFS_edit.putBoolean("Alarm_Screen_Showing", true).apply();

        // Saves the alarm's extras to preferences.
        myPrefsEditor.putString("name", getIntent().getStringExtra("name"));
        myPrefsEditor.putInt("timeHour", getIntent().getIntExtra("timeHour", 12));
        myPrefsEditor.putInt("timeMinute", getIntent().getIntExtra("timeMinute", 0));
        myPrefsEditor.putString("alarmTone", getIntent().getStringExtra("alarmTone"));
        myPrefsEditor.putString("alarmTitle", getIntent().getStringExtra("alarmTitle"));
        myPrefsEditor.putString("alarmBackground", getIntent().getStringExtra("alarmBackground"));
        myPrefsEditor.putBoolean("isSnooze", getIntent().getBooleanExtra("isSnooze", false));
        myPrefsEditor.putInt("alarmVolume", getIntent().getIntExtra("alarmVolume", 100));
        myPrefsEditor.putLong("NextAlarmSetForMillisExtra", getIntent().getLongExtra("NextAlarmSetForMillisExtra", 0));
        myPrefsEditor.putLong("NextAlarmSetAtMillisExtra", getIntent().getLongExtra("NextAlarmSetAtMillisExtra", 0));
        myPrefsEditor.putBoolean("isPreviewExtra", getIntent().getBooleanExtra("isPreviewExtra", false));
        if (getIntent().getBooleanExtra("isPreviewExtra", false)) {
            long id = getIntent().getLongExtra("previewIdExtra", -1);
            myPrefsEditor.putLong("previewIdExtra", id);
        }

        myPrefsEditor.apply();

        // onPause cleared v, so the vibrator is fetched again here.
        this.v = appState.getVibrator(this);

        // The state poll starts 300 ms later on the shared worker handler, and AlarmToneRunnable
        // mode 1 runs after 10 ms on a Handler bound to this thread's looper.
        appState.getWorkerHandler().postDelayed(this.pollStateRunnable, 300);
        Handler handler = new Handler();
        Runnable mediaRunnable = new AlarmToneRunnable(this, 1);
        handler.postDelayed(mediaRunnable, 10);
    }

    /**
     * Adds bump to appState.fadeRate, clamps the result to 0..1, stores it back and returns it.
     * The background gets hue 225, saturation 1 - 0.85 * level and value level, so level 0 is
     * black. The wallpaper alpha is 1 - (1 - level)^2, and its tint alpha falls as level rises. At
     * level 0.5 the alpha is 0.75, the tint alpha 127 and its blue 31.
     */
    public final double applyFadeLevel(double bump) {
        Double level = appState.fadeRate + bump;
        if (level > 1) // No more bumping up; done
            level = 1d;

        if (level < 0)
            level = 0d;

        // The HSV array is allocated once and kept in appState, so later calls reuse it.
        if (appState.samples == null)
            appState.samples = new float[3];

        float[] hues = appState.samples;

        hues[0] = 225f;
        hues[1] = 1.0f;
        hues[2] = 0.0f;

        hues[0] = 225f;
        hues[1] = (float) (1.0d - level * 0.85d);
        hues[2] = (float) (level * 1.0d);

        int newTopColor = Color.HSVToColor(hues); // hues is a 3-element array of hue, saturation, value
        String levelStr = String.format(Locale.US, "%.3f", level);
        View view = this._layout;
        view.setBackgroundColor(newTopColor);

        //Image view
        ImageView wallpaper = findViewById(R.id.alarm_screen_image);
        float floatAlpha  = 1.0f - (float) ((1.0d - level) * (1.0d - level));
        wallpaper.setAlpha(floatAlpha);
        wallpaper.setColorFilter(Color.argb((int) ((1.0 - level) * 255.0), 0, 0, (int) (level * (level * 0.5) * 255.0)));

        appState.samples = hues;
        appState.fadeRate = level;
        ImageView image = findViewById(R.id.alarm_screen_layout).findViewById(R.id.alarm_screen_image);
        float alpha = image.getAlpha();

        return level;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate when the activity is recreated.
        outState.putString("currentSong", this.textViewSongName.getText().toString());
        outState.putBoolean("snoozed", this.snoozed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * super is not called, so Back never closes the alarm; it only shows the toast.
     */
    @Override
    public final void onBackPressed() {
        // The back button is disabled on the alarm screen
        AlarmHelper.showToast(this, getString(R.string.Please_use_Home_button_to_minimize_during_snooze), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // A message passed in Toast_Extra is shown only when Toast_Screen is 2. Both extras are
        // removed after the first focus change, so the toast cannot repeat.
        if (getIntent().hasExtra("Toast_Extra")) {
            String toastMessage = getIntent().getStringExtra("Toast_Extra");

            if (getIntent().hasExtra("Toast_Screen"))
                getIntent().getIntExtra("Toast_Screen", 0);

            if (getIntent().hasExtra("Toast_Screen") && getIntent().getIntExtra("Toast_Screen", 0) == 2) {
                AlarmHelper.showToast(activity, getIntent().getStringExtra("Toast_Extra"), Toast.LENGTH_SHORT);
            }

            getIntent().removeExtra("Toast_Extra");
            getIntent().removeExtra("Toast_Screen");
        }

        super.onWindowFocusChanged(hasFocus);

        // Posted once per activity instance, 10 ms after the first focus change.
        if (!this.focusHandled) {
            this.focusHandled = true;

            Handler requestFocusHandler = new Handler();
            requestFocusHandler.postDelayed(requestFocusRunnable, 10);
        }
    }

    /**
     * In 12-hour mode, 13 to 23 lose 12, 0 becomes 12, and 1 to 12 are unchanged, so 12 stays 12.
     * In 24-hour mode the hour is returned as is.
     */
    public static int to12Hour(int hour24, boolean format24Hr) {
        if (format24Hr)
            return hour24;

        int hour12;
        if (hour24 < 13)
            hour12 = hour24;
        else
            hour12 = hour24 - 12;

        if (hour12 == 0)
            hour12 = 12;

        return hour12;
    }

    /**
     * In 12-hour format from O the marker comes from the locale-aware formatter. Older versions use a literal AM/PM,
     * or an empty string in 24-hour format.
     */
    public final String formatAmPm(int alarmTimeHour, boolean format24Hr) {
        String ampmString = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !format24Hr) {
            // The minute is fixed at 0 because only the marker is formatted. LocalTime.of rejects
            // hours outside 0..23, and the locale field set in onCreate must already be assigned.
            ampmString = LocalTime.of(alarmTimeHour, 0).format(SystemHelper.formatAmPm().withLocale(this.locale));
        } else {
            if (format24Hr)
                ampmString = ""; //No AM/PM in 24-hour format
            else if (alarmTimeHour >= 12)
                ampmString = "PM";
            else
                ampmString = "AM";
        }

        return ampmString;
    }

    /**
     * Looks up the DATA column for the URI and expects at least one row. When the resolver returns
     * no cursor, the URI's own path is used; a null URI gives null.
     */
    public final String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            String imagePath;
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(column_index);
                cursor.close();
            } else {
                imagePath = uri.getPath();
            }

            return imagePath;
        }
    }

    /**
     * Blue when snoozed, otherwise the same constant onDestroy restores. It is multiplied onto
     * both the progress bar and the thumb.
     */
    public final void tintSlider(boolean snoozed) {
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBarVolumeSlider);
        final int tintColor = snoozed ? Color.BLUE : 0xFF00FFFF;
        seekBar.getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        seekBar.getThumb().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The lock is created once and then reused. It is acquired only when not already held, because
     * wake locks are reference counted and each acquire would need its own release. The 24-hour
     * timeout lets the system drop it if no release comes.
     */
    public final void acquireWakeLock() {
        PowerManager pm = (PowerManager) activity.getSystemService(POWER_SERVICE);

        if (this.wakeLock == null) {
            // Keep the screen on and wake it up when acquired
            this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, wakeLockTag);
        }

        if (!this.wakeLock.isHeld()) {
            long twentyFourHours = TimeUnit.HOURS.toMillis(24);
            this.wakeLock.acquire(twentyFourHours);
        }
    }

    public static void getScreen(AlarmScreen screen) {
        screen.getClass();
    }

    /**
     * May return null before setFadeLevel or dismissAlarm assigns the field.
     */
    public static Double getFadeLevel(AlarmScreen screen) {
        return screen.fadeLevel;
    }

    public static MediaPlayer getPlayer(AlarmScreen screen) {
        return screen.mediaPlayer;
    }

    public static boolean isFadeStarted(AlarmScreen screen) {
        return screen.fadeStartedCalled;
    }

    public static void setFadeLevel(AlarmScreen screen, Double fadeLevel) {
        screen.fadeLevel = fadeLevel;
    }

    public static void markFadeStarted(AlarmScreen screen) {
        screen.fadeStartedCalled = true;
    }

    /**
     * Repaints the fade visuals for the current appState.fadeRate without changing it.
     */
    public static void resetFade(AlarmScreen screen) {
        screen.applyFadeLevel(0.0);
    }

}
