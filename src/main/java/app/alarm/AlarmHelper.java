/*
 * Process-wide state and helpers for the alarm app, kept almost entirely in static fields: lazily
 * created media players and handlers, the default alarm settings, dialog references, LiveData
 * channels and tuning values that other classes read and write directly. Each lazy getter creates
 * its object on the first call and returns the same one afterwards, so whichever thread or context
 * calls first decides how that object is bound. showToast spaces out toasts on newer platforms by
 * tracking when the last queued toast should end. loadSettings builds a default alarm on first use
 * and, if the sound file is missing after an earlier install, resets the install flags and
 * schedules a new download.
 */
package app.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import app.alarm.sound.AlarmToneErrorDialog;
import app.alarm.sound.LanguagePickerDialog;
import app.alarm.sound.MediaTypeDialogFragment;
import app.alarm.sound.OtherLanguagesDialog;
import app.alarm.sound.SoundPickerDialog;
import app.assets.DownloadScheduler;
import app.alarm.NetworkAvailabilityCallback;
import app.toast.DelayedToast;

import com.caldatra.woodlandalarm.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public final class AlarmHelper {
    public static AlarmHelper instance;
    public okhttp3.OkHttpClient progressState;
    public static MediaPlayer songPlayer;
    public static MediaPlayer effectPlayer;
    public static Handler workerHandler;
    public static Handler uiHandler;
    public static Handler alarmHandler;
    public static Handler timerHandler;
    public static Handler mainHandler;
    public static Handler toastHandler;
    public static AlarmSettings settings;
    public NetworkAvailabilityCallback networkCallback;
    public static boolean sessionFlag = false;
    public static MediaTypeDialogFragment mediaTypeDialog;
    public static AlarmToneErrorDialog alarmToneErrorDialog;
    public static LanguagePickerDialog languagePickerDialog;
    public static OtherLanguagesDialog otherLanguagesDialog;
    public static SoundPickerDialog soundPickerDialog;
    /**
     * The three LiveData channels are final and created in the static initializer, so they exist
     * before any instance and every caller shares them.
     */
    public final static androidx.lifecycle.MutableLiveData sessionLiveData;
    public final static androidx.lifecycle.MutableLiveData dialogLiveData;
    public final static androidx.lifecycle.MutableLiveData volumeLiveData;
    public static float samples[];
    public Bundle extras = new Bundle();
    /**
     * Static but assigned in the constructor, so it holds the default locale's first weekday (for
     * example Calendar.SUNDAY or Calendar.MONDAY) from the moment an AlarmHelper is constructed,
     * and stays 0 until then.
     */
    public static int firstDayOfWeek;
    /**
     * DetailsClickListener flips these flags on each click of the sound and background pickers, so
     * they alternate with every click; the info flag is reset to false when showing the sound
     * dialog throws.
     */
    public static boolean infoDialogOpen = false;
    public static boolean helpDialogOpen = false;
    public static DownloadScheduler assetInstaller;

    public AlertDialog.Builder dialogBuilder;

    public AlertDialog dialog;

    public Vibrator vibrator;
    public static String warningText = "Warning!";
    /**
     * Time at which the last queued toast should finish; it starts at class-load time and
     * showToast only ever moves it forward.
     */
    public static long lastToastTime = System.currentTimeMillis();
    public static long toastDeadline = Long.MAX_VALUE;
    public boolean vibrationDone = false;

    static {
        System.currentTimeMillis();
        sessionLiveData = new androidx.lifecycle.MutableLiveData();
        dialogLiveData = new androidx.lifecycle.MutableLiveData();
        volumeLiveData = new androidx.lifecycle.MutableLiveData();
    }

    public AlarmHelper() {
        firstDayOfWeek = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
    }

    /**
     * Returns a new builder bound to the given context whether or not one already existed, and
     * stores it in dialogBuilder.
     */
    public final AlertDialog.Builder createDialogBuilder(Context context){
        if (this.dialogBuilder == null){
            this.dialogBuilder = new AlertDialog.Builder(context);
        } else {
            this.dialogBuilder = null;
            this.dialogBuilder = new AlertDialog.Builder(context);
        }
        return this.dialogBuilder;
    }
    /**
     * Replaces the current dialog with one built from the given builder; an existing dialog is
     * dismissed first, and any exception from dismiss is ignored so the new dialog is still
     * created.
     */
    public final AlertDialog recreateDialog(AlertDialog.Builder builder){
        if (this.dialog == null){
            this.dialog = builder.create();
        } else {
            try {
                this.dialog.dismiss();
            } catch (Exception e){
            }
            this.dialog = builder.create();
        }
        return this.dialog;
    }
    /**
     * Caches the system vibrator from the first context passed in; later calls ignore their
     * context and return the cached one.
     */
    public final Vibrator getVibrator(Context context){
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return this.vibrator;
    }

    /**
     * Resolves the string resource and passes it to showToast as a short toast, so it takes part
     * in the same queueing.
     */
    public static void showToastFromResource(int id, Context context) {
        showToast(context,context.getString(id),Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String string, int length) {
        // When the context is an Activity that is finishing or destroyed, the toast is dropped and
        // an analytics event is recorded instead.
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                new AlarmUtils(context).sendAnalyticsEvent("Prevented Toast from crashing!",null,"Uri 1",0);
                return;
            }
        }
        // Below Android 8.1 (API 27) the toast is shown at once; any exception from building or
        // showing it is reported as an analytics event, and if the report itself fails, that
        // failure is swallowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            try {
                 Toast.makeText(context, string, length).show();
            } catch (Exception e){
                try {
                    AlarmUtils analytics = new AlarmUtils(context);
                    e.toString();
                    analytics.sendAnalyticsEvent("Problem Showing Toast",null,"Uri 1",0);
                } catch (Exception ignored){
                }
            }

        } else {

            // Queue toasts one after another so they don't overlap
            lastToastTime = Math.max(System.currentTimeMillis(), lastToastTime);
            // Delay until the previous toast ends. Example: at now=1000 with lastToastTime=1000
            // the eta is 0, and lastToastTime becomes 3000 after a short toast; a second call at
            // now=1500 gets an eta of 1500 and moves lastToastTime to 5000 for a short toast or
            // 6500 for a long one.
            long eta = lastToastTime - System.currentTimeMillis();

            // The handler is bound to the main looper, so toasts are posted to the UI thread
            // whichever thread calls.
            if (toastHandler == null) {
                toastHandler = new Handler(Looper.getMainLooper());
            }
            toastHandler.postDelayed(new DelayedToast(context, string, length), eta);
            // Spacing uses 3500 ms for LENGTH_LONG and 2000 ms for any other length value.
            int toastLengthMs = (length == Toast.LENGTH_LONG) ? 3500 : 2000;
            lastToastTime += toastLengthMs;
        }
    }

    /**
     * Returns the shared settings and builds defaults only on the first call; later calls return
     * the same object, including any changes other code has made to it.
     */
    public static AlarmSettings loadSettings(Context context) {
        if (settings == null) {
            settings = new AlarmSettings();

            // Defaults are the current hour and minute, repeating weekly on all seven days.
            Calendar instance = Calendar.getInstance();
            settings.hour = instance.get(Calendar.HOUR_OF_DAY);
            settings.minute = instance.get(Calendar.MINUTE);

            AlarmSettings alarmSettings = settings;
            alarmSettings.repeatWeekly = true;
            boolean[] daysEnabled = alarmSettings.daysEnabled;
            daysEnabled[0] = true;
            daysEnabled[1] = true;
            daysEnabled[2] = true;
            daysEnabled[3] = true;
            daysEnabled[4] = true;
            daysEnabled[5] = true;
            daysEnabled[6] = true;

            alarmSettings.soundName = "None";
            alarmSettings.soundLabel = null;
            alarmSettings.soundDefault = true;

            // Maximum volume comes from the MaxVolumeKey preference and is 100 when that
            // preference is unset.
            alarmSettings.maxVolume = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("MaxVolumeKey", 100);

            File file;
            // If getExternalFilesDir returns null, calling toString on it throws the
            // NullPointerException caught below, and an asset path is used instead.
            try {
                file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString() + "//" + context.getString(R.string.Sound_Directory_Name) + "/" + context.getString(R.string.Default_Path_Sound));
            } catch (NullPointerException e){
                // External storage is unavailable
                file = new File("file:///android_asset/" + context.getString(R.string.Default_Asset_Sound_1));
            }
            // There are three outcomes. If the file exists, it becomes the sound along with its
            // label. If it is missing after an install was marked complete, the install state is
            // cleared, a download is scheduled and the asset path is used. If it is missing with
            // no completed install, soundUri stays null.
            if (file.exists()) {
                settings.soundUri = Uri.fromFile(file);
                settings.soundLabel = context.getString(R.string.Cardinal_Song_mp3);
            } else if (context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("installationComplete", false)){
                AlarmHelper.showToast(context,context.getString(R.string.Warning_Bird_Songs_were_Deleted),Toast.LENGTH_LONG);
                AlarmHelper.showToast(context,context.getString(R.string.Warning_Bird_Songs_were_Deleted),Toast.LENGTH_LONG);
                File f = new File("file:///android_asset/" + context.getString(R.string.Default_Asset_Sound_1));
                settings.soundUri = Uri.fromFile(f);
                new AlarmUtils(context).sendAnalyticsEvent("Restored Deleted Assets!",null,"",0);
                // Removing the sync date and setting both install flags to false records the
                // assets as not installed before the download is scheduled.
                SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                editor.remove("downloadSyncDateKey");
                editor.putBoolean("assetsInstalledOKKey", false);
                editor.putBoolean("installationComplete",false);
                editor.apply();
                new DownloadScheduler().scheduleDownload(true,false,context,new String[0]);
                AlarmHelper.showToast(context,context.getString(R.string.Some_birdsongs_were_restored),Toast.LENGTH_LONG);
                AlarmHelper.showToast(context,context.getString(R.string.Some_birdsongs_were_restored),Toast.LENGTH_LONG);
            }
            // This is set on every first build whatever branch ran above, so the initial "None"
            // never survives.
            settings.soundName = "Random Daily Background";
        }
        return settings;
    }

    /**
     * Each Handler getter creates its handler with the no-argument constructor on the first call,
     * which binds it to the calling thread's Looper; that first call must come from a thread that
     * has a Looper, or the constructor throws.
     */
    public static Handler getWorkerHandler() {
        if (workerHandler == null) {
            workerHandler = new Handler();
        }
        return workerHandler;
    }

    public static Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        return uiHandler;
    }
    public static Handler getTimerHandler() {
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        return timerHandler;
    }

    public static Handler getAlarmHandler() {
        if (alarmHandler == null) {
            alarmHandler = new Handler();
        }
        return alarmHandler;
    }
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        return mainHandler;
    }

    /**
     * Creates the shared instance on first use; its constructor also records firstDayOfWeek.
     */
    public static AlarmHelper getInstance() {
        if (instance == null) {
            instance = new AlarmHelper();
        }
        return instance;
    }

    /**
     * The two players are created on first request and shared, so both getters return the same
     * object on every call.
     */
    public static MediaPlayer getSongPlayer() {
        if (songPlayer == null) {
            songPlayer = new MediaPlayer();
        }
        return songPlayer;
    }
    public static MediaPlayer getEffectPlayer() {
        if (effectPlayer == null) {
            effectPlayer = new MediaPlayer();
        }
        return effectPlayer;
    }

    public static double fadeRate = 0.09;

    public static double fadeStep = 0.0015;
    /**
     * The setters take boxed Double values, so passing null throws a NullPointerException on
     * unboxing.
     */
    public static void setFadeStep(Double f1) {
        fadeStep = f1;
    }

    public static double speedFactor = 1.0;

    public static void setSpeedFactor(Double f2) {
        speedFactor = f2;
    }

    public static void setWarningText(String str) {

        warningText = str;
    }

    public static double volumeScale;
    public static void setVolumeScale(Double f3) {
        volumeScale = f3;
    }
}
