/*
 * Shows the stored alarms in a RecyclerView and hosts the menu dialogs for options, about,
 * feedback, instructions, troubleshooting, language and sharing. onCreate builds the list adapter
 * from AlarmDatabase, attaches a swipe and drag touch helper chosen from preferences, and adds a
 * banner AdView to the layout. onStart checks whether the alarm schedule is broken, and
 * onWindowFocusChanged then reports that finding once through the hasBrokenAlarms flag. onResume
 * reloads the alarms, reopens AlarmScreen while a song or vibration is still active, and either
 * shows the first-run terms dialog or starts an update check. Settings live in the "MyPrefs"
 * SharedPreferences file, which showOptionsDialog reads and saveOptionsFromView writes, with fade
 * times mapped onto seek bars on a natural-log scale where progress equals ln(seconds) times 100.
 */
package com.caldatra.woodlandalarmclock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.Installation.DownloadJobService;
import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import result.ActivityResultHandler;

import support.PrefsRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.listeners.LinkCompletionListener;
import app.alarm.AccountDialogListener;
import app.alarm.ActivityResultListener;
import app.alarm.AdStateListener;
import app.alarm.AlarmCheckedListener;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmListClickListener;
import app.alarm.AlarmListRef;
import app.alarm.AlarmListRunnable;
import app.alarm.AlarmMenuClickListener;
import app.alarm.AlarmUtils;
import app.alarm.CaseInsensitiveComparator;
import app.alarm.DialogActionListener;
import app.alarm.DiscardCancelListener;
import app.alarm.FeedbackClickListener;
import app.alarm.UpdateCheckCallback;
import app.alarm.SilenceAfterFocusListener;
import app.alarm.SliderEditorActionListener;
import app.alarm.SnoozeFocusListener;
import app.alarm.TroubleshootGroupClickListener;
import app.alarm.VolumeSeekListener;
import app.alarm.WebViewFallbackListener;
import app.alarm.click.AlarmClickListener;
import app.alarm.sound.DialogClickListener2;
import app.alarm.sound.EconomyLinkClickListener;
import app.alarm.sound.LanguagePickerDialog;
import app.alarm.sound.OtherLanguageListener;
import app.alarm.sound.RandomSongPickerDialog;
import app.alarm.battery.AlarmAddLongClickListener;
import app.alarm.battery.DividerItemDecoration;
import app.alarm.battery.AlarmListAdapter;
import app.alarm.battery.BatteryOptimizationDialog;
import app.alarm.battery.OverlayPermissionDialogFragment;
import app.alarm.battery.SwipeTouchCallback;
import app.alarm.battery.TroubleshootingListAdapter;
import app.assets.DownloadScheduler;
import app.util.BackgroundResizer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Besides being the alarm list screen, the activity is the callback target for a language pick:
 * onOtherLanguageSelected saves the chosen language and restarts the activity.
 */
public class AlarmListActivity extends FragmentActivity implements EconomyLinkClickListener, OtherLanguageListener {
    /**
     * Singleton returned by AlarmHelper.getInstance(), shared by every instance of this activity
     * and used here for dialog builders, vibration state, the HTTP client and alarm extras.
     */
    public static final AlarmHelper alarmGlobals = AlarmHelper.getInstance();
    /**
     * Duration in milliseconds of each half of the pulsing alpha animation built for the first-run
     * terms dialog.
     */
    public static final int animationDuration = 600;
    /**
     * Set at the very start of onCreate, before the window and layout work.
     */
    public long startTimeMillis;
    public AlarmUtils stateTracker;
    public AdView adView;
    public View tinyPixelView;
    public Handler pauseHandler;
    public Handler secondHandler;
    public Handler thirdHandler;
    /**
     * Points at the shared AlarmHelper.assetInstaller once onResume has run; before that it is
     * null.
     */
    public DownloadScheduler permissionRequester;
    /**
     * The add-alarm menu item captured in onCreateOptionsMenu; it stays null until the options
     * menu exists, so handleTutorialIntent needs the menu first and onPause wraps its use in a
     * try.
     */
    public MenuItem item;
    public AlarmDatabase alarmRepository;
    /**
     * The most recently shown AlertDialog; every show method overwrites it, and onPause dismisses
     * it and sets it back to null.
     */
    public AlertDialog dialog;
    public RecyclerView alarmListView;
    /**
     * Fallback used for AutoSortKey when that key has never been saved; true on a fresh install,
     * otherwise the value stored under AutoSortDefaultKey.
     */
    public boolean autoSortDefault;
    public AlarmListAdapter alarmAdapter;
    public FirebaseAnalytics firebaseAnalytics;
    public final AlarmListActivity activity = this;
    public boolean isPrompting = false;
    /**
     * Set in onStart when the schedule check fails and cleared in onWindowFocusChanged after the
     * warning is shown, so each detection is reported once.
     */
    public boolean hasBrokenAlarms = false;
    /**
     * Text added to the broken-alarm analytics event; onCreate replaces it with the battery
     * optimization state on API 23 and later.
     */
    public String powerInfo = "No Power Info.";
    public String notificationInfo = "No Noti Info.";
    public final RandomSongPickerDialog sessionState = new RandomSongPickerDialog();
    public boolean pendingStart;
    /**
     * Posted 600 ms after each onResume on pauseHandler, so onPause's removeCallbacksAndMessages
     * cancels it when the screen is left within that time.
     */
    public final AlarmListRunnable brokenCheckRunnable;
    /**
     * Result launchers must be registered before the activity reaches the started state, which is
     * why both are created here at construction rather than in onCreate.
     */
    public final ActivityResultLauncher alarmDetailsLauncher;
    public final ActivityResultLauncher sharingCenterLauncher;
    public final AlarmListRunnable recreateRunnable;
    public final AlarmListRef activityHolder;
    /**
     * refreshHandler and layoutRunnable are posted together at 200 and 500 ms after configuration,
     * window focus and multi-window changes.
     */
    public final Handler refreshHandler;
    public final AlarmListRunnable layoutRunnable;

    /**
     * Builds the runnables and holder that keep a reference to this activity and registers the two
     * result launchers: detail results go to ActivityResultHandler mode 0 and sharing results to
     * ActivityResultListener.
     */
    public AlarmListActivity() {
        new OverlayPermissionDialogFragment();
        pendingStart = false;
        brokenCheckRunnable = new AlarmListRunnable(this, 1);
        alarmDetailsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        sharingCenterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener());
        recreateRunnable = new AlarmListRunnable(this, 3);
        activityHolder = new AlarmListRef(this);
        refreshHandler = new Handler();
        layoutRunnable = new AlarmListRunnable(this, 0);
    }

    /**
     * Maps the seconds typed into a fade field onto its seek bar as ln(seconds) times 100,
     * truncated toward zero; an empty field uses defaultValue. Example: 30 gives ln 30, about
     * 3.401, so progress 340. Text that is not an integer makes parseInt throw
     * NumberFormatException. progressToSeconds is the inverse mapping.
     */
    public static void syncFadeSeekBar(SeekBar bar, EditText text, int defaultValue) {
        bar.setProgress((int) (Math.log("".equals(text.getText().toString()) ? defaultValue : Integer.parseInt(text.getText().toString())) * 100.0));
    }

    /**
     * Static so it can be given any list activity: it removes the wake, keep-on, show-when-locked
     * and dismiss-keyguard window flags, silences and resets the shared MediaPlayer, zeroes volume
     * scale and fade rate, sets the speed factor to -1, drops queued work from five AlarmHelper
     * handlers and cancels vibration.
     */
    public static void stopAlarmAndReset(AlarmListActivity al) {
        Vibrator localVibration;
        AlarmListActivity activity = al;
        AlarmHelper globals = alarmGlobals;
        MediaPlayer localSongPlayer = AlarmHelper.getSongPlayer();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // After reset the player is back in the idle state and needs a new data source and prepare
        // before it can play again.
        localSongPlayer.setVolume(0, 0);
        localSongPlayer.stop();
        localSongPlayer.reset();
        Double originVolume = 0.0;
        AlarmHelper.setVolumeScale(originVolume);
        AlarmHelper.setSpeedFactor(-1.0);
        // Passing null removes every pending runnable and message on each handler, so fade, timer
        // or alarm steps already queued do not run after the reset.
        AlarmHelper.getMainHandler().removeCallbacksAndMessages(null);
        AlarmHelper.getWorkerHandler().removeCallbacksAndMessages(null);
        AlarmHelper.fadeRate = originVolume;
        AlarmHelper.getTimerHandler().removeCallbacksAndMessages(null);
        AlarmHelper.getUiHandler().removeCallbacksAndMessages(null);
        AlarmHelper.getAlarmHandler().removeCallbacksAndMessages(null);
        localVibration = globals.getVibrator(activity);
        localVibration = localVibration == null ? globals.getVibrator(activity) : localVibration;
        localVibration.cancel();
        // With vibrationDone false and the player stopped, onResume no longer relaunches
        // AlarmScreen on account of playback or vibration.
        globals.vibrationDone = false;
    }

    /**
     * OK and cancel are handled by FeedbackClickListener modes 7 and 6; the dialog is stored in
     * activity.dialog so that onPause dismisses it.
     */
    public static void showNegativeFeedbackDialog(AlarmListActivity activity) {
        AlarmHelper globals = alarmGlobals;
        AlertDialog.Builder builder = globals.createDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.support_feedback_negative_subj)).setMessage(activity.getString(R.string.Please_let_us_know_what_we_can_do_better)).setPositiveButton(activity.getString(R.string.OK), new FeedbackClickListener(activity, 7)).setNegativeButton(activity.getString(R.string.cancel), new FeedbackClickListener(activity, 6));
        activity.dialog = globals.recreateDialog(builder);
        activity.dialog.show();
    }

    /**
     * Applies and returns the language saved under LocaleKey in MyPrefs. The fallback chain is the
     * saved value, then the system configuration language when that is empty, then the US
     * language. Without a saved key, or after any exception, nothing is applied and the JVM
     * default locale is returned, or Locale.US when that default prints as empty. onCreate calls
     * this before super.onCreate and setContentView so the layout is inflated in the saved
     * language.
     */
    public static Locale loadSavedLocale(Context context) {
        Locale locale;
        String savedLocale;
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (prefs.contains("LocaleKey")) {
            // The default argument matters only when the key is absent, which the contains check
            // already excludes, so the value read is the stored one.
            savedLocale = prefs.getString("LocaleKey", Locale.getDefault().getLanguage());
            try {
                savedLocale = savedLocale == null || savedLocale.isEmpty() ? Resources.getSystem().getConfiguration().locale.getLanguage() : savedLocale;
                savedLocale = savedLocale == null || savedLocale.isEmpty() ? Locale.US.getLanguage() : savedLocale;
                locale = new Locale(savedLocale);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // The passed context's resources are updated first. On API 25 and up, context is
                // then replaced by a configuration context, and the updateConfiguration call below
                // acts on that new context's resources.
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
                if (Build.VERSION.SDK_INT >= 25) {
                    context = context.getApplicationContext().createConfigurationContext(config).createConfigurationContext(config);
                }
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
                return locale;
            } catch (Exception ignored) {
            }
        }
        // Reached when no language is saved or applying it threw; the result is returned but not
        // applied to any resources.
        return Locale.getDefault() == null || Locale.getDefault().toString().equals("") ? Locale.US : Locale.getDefault();
    }

    /**
     * Inverse of the seek bar mapping: e raised to progress divided by 100, rounded. Example:
     * progress 340 gives e^3.4, about 29.96, so 30 seconds; progress 0 gives 1 second, the
     * smallest result.
     */
    public static int progressToSeconds(int progress) {
        return (int) Math.round(Math.exp(progress / 100.0));
    }

    /**
     * Reads every control of the options view, checks snooze against silence, writes all values to
     * MyPrefs, then refreshes the next scheduled alarm and reloads the list so changes such as the
     * 24-hour format show at once.
     */
    public final void saveOptionsFromView(View optionsView) {
        Context context = activity;
        View view = optionsView;
        int snoozeLength;
        int silenceAfter;
        CheckBox showSongName;
        CheckBox showVolumeSlider;
        SeekBar volumeFadeRateText;
        CheckBox instantFadeVolumeOnSnooze;
        SeekBar dawnFadeRateText;
        CheckBox resetDawnVolumeOnSnooze;
        CheckBox vibrate;
        SeekBar maxVolumeLevelText;
        CheckBox alwaysFormat24Hr;
        CheckBox disableAlarmNotSetNoti;
        CheckBox disableNextAlarmNoti;
        CheckBox autosort;
        CheckBox swipeToDeleteCheckBox;
        CheckBox dragtoReorderCheckBox;
        CheckBox isOneStepDismiss;
        CheckBox autoDownloadNewSongs;
        CheckBox autoAddNewUserSongs;
        Button editButton;
        EditText volumeTimeText;
        EditText dawnTimeText;
        EditText snoozeInput = view.findViewById(R.id.editTextSnoozeLength);
        EditText silenceInput = view.findViewById(R.id.editTextSilenceAfter);
        CheckBox keepAwakeCheckBox = view.findViewById(R.id.checkBoxKeepOnUntilDismissed);
        showSongName = view.findViewById(R.id.checkBoxShowSongName);
        showVolumeSlider = view.findViewById(R.id.checkBoxShowVolumeSlider);
        volumeFadeRateText = view.findViewById(R.id.seekBarVolumeFadeRate);
        instantFadeVolumeOnSnooze = view.findViewById(R.id.checkBoxInstantFadeOnSnooze);
        dawnFadeRateText = view.findViewById(R.id.seekBarDawnFadeRate);
        resetDawnVolumeOnSnooze = view.findViewById(R.id.checkBoxResetDawnOnSnooze);
        vibrate = view.findViewById(R.id.checkBoxVibrate);
        maxVolumeLevelText = view.findViewById(R.id.seekBarMaxVolume);
        alwaysFormat24Hr = view.findViewById(R.id.checkBoxFormat24Hr);
        disableAlarmNotSetNoti = view.findViewById(R.id.checkBoxDisableAlarmNotSetNoti);
        disableNextAlarmNoti = view.findViewById(R.id.checkBoxDisableNextAlarmNoti);
        autosort = view.findViewById(R.id.checkBoxAutoSort);
        swipeToDeleteCheckBox = view.findViewById(R.id.checkBoxSwipeToDelete);
        dragtoReorderCheckBox = view.findViewById(R.id.checkBoxDragToReorder);
        isOneStepDismiss = view.findViewById(R.id.checkBoxOneStepDismiss);
        autoDownloadNewSongs = view.findViewById(R.id.checkBoxAutoDownloadNewSongs);
        autoAddNewUserSongs = view.findViewById(R.id.checkBoxAutoAddNewSongsToRandom);
        editButton = view.findViewById(R.id.buttonEditRandomSongsPlaylist);
        volumeTimeText = view.findViewById(R.id.editTextVolumeFadeInTime);
        dawnTimeText = view.findViewById(R.id.editTextDawnFadeInTime);
        // An empty snooze field counts as 10 and an empty silence field as 20; non-numeric text
        // makes parseInt throw.
        if ("".equals(snoozeInput.getText().toString())) {
            snoozeLength = 10;
        } else {
            snoozeLength = Integer.parseInt(snoozeInput.getText().toString());
        }
        if ("".equals(silenceInput.getText().toString())) {
            silenceAfter = 20;
        } else {
            silenceAfter = Integer.parseInt(silenceInput.getText().toString());
        }
        // Silence After must be larger than Snooze Length, so an equal or smaller value is raised
        // to snooze plus one with a toast. Example: snooze 15 and silence 12 give a saved silence
        // of 16, provided the silence field itself was not empty.
        if (snoozeLength >= silenceAfter) {
            AlarmHelper.showToast(activity, getString(R.string.Silence_After_must_be_greater_than_Snooze_Length), Toast.LENGTH_SHORT);
            silenceAfter = snoozeLength + 1;
        }
        // Clearing and then requesting focus fires the focus listener set on each fade field in
        // showOptionsDialog, so it runs before the text is read below.
        volumeTimeText.clearFocus();
        volumeTimeText.requestFocus();
        dawnTimeText.clearFocus();
        dawnTimeText.requestFocus();
        // An empty field saves 30 or 180 seconds; typed values are raised to at least 1, so "0" is
        // saved as 1 and the log mapping used when the dialog is reopened gives a progress of 0 or
        // more.
        int volumeFadeRateTextSeconds = "".equals(volumeTimeText.getText().toString()) ? 30 : Math.max(1, Integer.parseInt(volumeTimeText.getText().toString()));
        int dawnFadeRateTextSeconds = "".equals(dawnTimeText.getText().toString()) ? 180 : Math.max(1, Integer.parseInt(dawnTimeText.getText().toString()));
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();

        // The snooze and silence keys are written only when their fields hold text, so clearing a
        // field keeps the previously stored value instead of saving the fallback used above.
        if (snoozeInput.getText() != null) {
            String snoozeInputString = snoozeInput.getText().toString();
            if (!snoozeInputString.equals(null)) {
                if (!snoozeInputString.equals("")) {
                    editor.putInt("SnoozeLengthKey", snoozeLength);
                }
            }
        }
        if (silenceInput.getText() != null) {
            String silenceInputString = silenceInput.getText().toString();
            if (!silenceInputString.equals(null)) {
                if (!silenceInputString.equals("")) {
                    editor.putInt("SilenceAfterKey", silenceAfter);
                }
            }
        }

        editor.putInt("VolumeFadeRateKeySeconds", volumeFadeRateTextSeconds);
        editor.putInt("DawnFadeRateKeySeconds", dawnFadeRateTextSeconds);
        editor.putBoolean("KeepAwakeKey", keepAwakeCheckBox.isChecked());
        editor.putBoolean("ShowSongNameKey", showSongName.isChecked());
        editor.putBoolean("ShowVolumeSliderKey", showVolumeSlider.isChecked());
        editor.putBoolean("InstantFadeOnSnoozeKey", instantFadeVolumeOnSnooze.isChecked());
        editor.putBoolean("ResetDawnOnSnoozeKey", resetDawnVolumeOnSnooze.isChecked());
        // The max volume is stored as the raw seek bar progress, with no conversion.
        editor.putInt("MaxVolumeKey", maxVolumeLevelText.getProgress());
        editor.putBoolean("VibrateKey", vibrate.isChecked());
        editor.putBoolean("Format24HrKey", alwaysFormat24Hr.isChecked());
        editor.putBoolean("DisableAlarmNotSetNotiKey", disableAlarmNotSetNoti.isChecked());
        editor.putBoolean("DisableNextAlarmNotiKey", disableNextAlarmNoti.isChecked());
        editor.putBoolean("AutoSortKey", autosort.isChecked());
        editor.putBoolean("SwipeToDeleteKey", swipeToDeleteCheckBox.isChecked());
        editor.putBoolean("DragToReorderKey", dragtoReorderCheckBox.isChecked());
        editor.putBoolean("OneStepDismissKey", isOneStepDismiss.isChecked());
        editor.putBoolean("AutoDownloadKey", autoDownloadNewSongs.isChecked());
        editor.putBoolean("AutoAddRandomKey", autoAddNewUserSongs.isChecked());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // refreshNextAlarm and reloadAlarms below already read the new values.
        editor.apply();
        AlarmHelper.showToast(activity, getString(R.string.Options_Saved), Toast.LENGTH_LONG);
        AlarmManagerHelper.refreshNextAlarm(context);
        alarmAdapter.reloadAlarms();
    }

    /**
     * Shows the portrait or landscape background, picked by the current orientation, from the
     * sound directory under the external music files. When that file is missing, BackgroundResizer
     * writes it first and the file is decoded afterwards.
     */
    @SuppressLint("ResourceType")
    public final void loadBackgroundImage() {
        ImageView bg = findViewById(R.id.alarm_list_background);
        try {
            File songPicDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), getString(R.string.Sound_Directory_Name));
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap;
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The path is the directory's string joined directly to the filename resource, so
                // that filename string supplies any path separator.
                if (new File(songPicDir + getString(R.string.Alarm_List_Background_Picture_Filename_Portrait)).exists()) {
                    bitmap = BitmapFactory.decodeFile(songPicDir + getString(R.string.Alarm_List_Background_Picture_Filename_Portrait), op);
                } else {
                    // Before layout the image view reports a zero size; the method then returns
                    // without writing a file, and a later call from onWindowFocusChanged, or from
                    // onConfigurationChanged on API 26 and later, tries again.
                    if (bg.getWidth() == 0 || bg.getHeight() == 0) {
                        return;
                    }
                    new BackgroundResizer(this, songPicDir).savePortrait(getString(R.string.Alarm_List_Background_Picture_Name));
                    bitmap = BitmapFactory.decodeFile(songPicDir + getString(R.string.Alarm_List_Background_Picture_Filename_Portrait), op);
                }
            } else if (new File(songPicDir + getString(R.string.Alarm_List_Background_Picture_Filename_Landscape)).exists()) {
                bitmap = BitmapFactory.decodeFile(songPicDir + getString(R.string.Alarm_List_Background_Picture_Filename_Landscape), op);
            } else {
                if (bg.getWidth() == 0 || bg.getHeight() == 0) {
                    return;
                }
                new BackgroundResizer(this, songPicDir).saveLandscape(getString(R.string.Alarm_List_Background_Picture_Name));
                bitmap = BitmapFactory.decodeFile(songPicDir + getString(R.string.Alarm_List_Background_Picture_Filename_Landscape), op);
            }
            // decodeFile returns null when the file cannot be decoded, and setting a null bitmap
            // clears the image.
            bg.setImageBitmap(bitmap);
        } catch (Exception ex) {
            AlarmUtils state = stateTracker;
            ex.toString();
            alarmRepository.dumpDatabase(false);
            state.sendAnalyticsEvent("Caught problem setting Background.", null, "Uri 1", 0L);
        }
    }

    /**
     * Saves the language under LocaleKey, applies it to the current resources, then finishes and
     * starts a new instance so every view is inflated again; the new instance's onCreate reapplies
     * the language through loadSavedLocale.
     */
    public final void changeLocale(String localeLang) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        editor.putString("LocaleKey", localeLang);
        editor.apply();

        Locale locale = new Locale(localeLang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        android.content.res.Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        finish();
        startActivity(new Intent(activity, AlarmListActivity.class));
    }

    /**
     * Opens the details screen for one alarm; the add-alarm menu item passes -1. The tutorial flag
     * of this screen's intent is forwarded, AlarmHelper.settings is cleared first, and the result
     * arrives at ActivityResultHandler mode 0.
     */
    public final void openAlarmDetails(long alarmId) {
        Intent intent = new Intent(this, AlarmDetailsActivity.class);
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing details screen forward instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", alarmId);
        intent.putExtra("isTutorial", getIntent().getBooleanExtra("isTutorial", false));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        AlarmHelper.settings = null;
        alarmDetailsLauncher.launch(intent);
    }

    /**
     * On API 29 and later returns whether the app may draw overlays, and when it may not, shows an
     * explanation fragment; below API 29 it returns true without checking. Any earlier fragment
     * under the tag dfTestQ is dismissed first so only one copy is on screen.
     */
    @TargetApi(29)
    public final boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean canDraw = Settings.canDrawOverlays(activity);
            if (!canDraw) {
                View myPhotoView = getLayoutInflater().inflate(R.layout.alertdialog_fix_q, null);
                ImageView fixQImageView = myPhotoView.findViewById(R.id.imageViewAlarmListFixQ);
                // The layout listener receives the image and its containing view so it can act
                // once the image has been measured.
                fixQImageView.getViewTreeObserver().addOnGlobalLayoutListener(new WebViewFallbackListener(this, fixQImageView, myPhotoView));
                FragmentManager mgr = getSupportFragmentManager();
                Objects.toString(mgr.findFragmentByTag("dfTestQ"));
                if (mgr.findFragmentByTag("dfTestQ") != null) {
                    ((OverlayPermissionDialogFragment) mgr.findFragmentByTag("dfTestQ")).dismiss();
                }
                new OverlayPermissionDialogFragment(myPhotoView).show(mgr, "dfTestQ");
            }
            return canDraw;
        } else {
            return true;
        }
    }

    /**
     * Takes the clicked View, as layout click handlers do; it only reports the click to analytics.
     */
    public void checkBoxInstantFadeOnClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        checkBox.isChecked();
        stateTracker.sendAnalyticsEvent("Instant Snooze Clicked.", null, "Uri 1", 0L);
    }

    /**
     * Disables the Silence After field while the keep-on box is ticked, the same state
     * showOptionsDialog sets when opening. The field is found through the box's parent, so both
     * must share that parent view.
     */
    public void checkBoxKeepOnOnClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        EditText silenceTime = ((View) v.getParent()).findViewById(R.id.editTextSilenceAfter);
        silenceTime.setEnabled(!checkBox.isChecked());
    }

    public void checkBoxResetDawnOnClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        checkBox.isChecked();
        stateTracker.sendAnalyticsEvent("Reset Dawn Clicked.", null, "Uri 1", 0L);
    }

    /**
     * A null intent means no tutorial. When the tutorial is running and a birdsong was chosen,
     * both extras are cleared on this screen's own intent so later calls do not repeat the
     * completion, and the overlay check follows. Otherwise the add-alarm icon is swapped for a
     * blinking one, which needs the menu already created and the drawable to be an
     * AnimationDrawable for the cast.
     */
    public final void handleTutorialIntent(Intent intent) {
        boolean isTutorial;
        boolean birdsongSelected;
        if (intent != null) {
            isTutorial = intent.getBooleanExtra("isTutorial", false);
            birdsongSelected = intent.getBooleanExtra("birdSongSelectedExtra", false);
        } else {
            birdsongSelected = false;
            isTutorial = false;
        }
        if (isTutorial) {
            AlarmListActivity activity = this.activity;
            if (birdsongSelected) {
                getIntent().putExtra("isTutorial", false);
                getIntent().putExtra("birdSongSelectedExtra", false);
                AlarmHelper.showToast(activity, getString(R.string.Congratulations_You_completed_the_tutorial), Toast.LENGTH_LONG);
                checkOverlayPermission();
            } else {
                AlarmHelper.showToast(activity, getString(R.string.Open_or_create_an_alarm_to_continue_the_tutorial), Toast.LENGTH_LONG);
                item.setIcon(R.drawable.ic_add_alarm_blinking);
                AnimationDrawable animation = (AnimationDrawable) item.getIcon();
                animation.start();
            }
        }
    }

    /**
     * Runs instead of recreation for the configuration changes this activity handles; the layout
     * runnable is posted at 200 and 500 ms so it runs again after the new layout settles.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        alarmListView.invalidate();
        alarmListView.performClick();
        int screenHeightDp = config.screenHeightDp;
        float density = alarmAdapter.density;
        Handler handler = refreshHandler;
        AlarmListRunnable final_refresh_list = layoutRunnable;
        handler.postDelayed(final_refresh_list, 200);
        handler.postDelayed(final_refresh_list, 500);

        // The background is reloaded here only on API 26 and later; since orientation picks the
        // portrait or landscape file, older versions get it from the next onWindowFocusChanged.
        if (Build.VERSION.SDK_INT >= 26) {
            loadBackgroundImage();
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "InlinedApi", "NewApi"})
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the saved language is in place when
        // resources are first read.
        loadSavedLocale(this);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        stateTracker = new AlarmUtils(this);
        startTimeMillis = System.currentTimeMillis();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.Black));
        // On API 28 and later, devices whose brand string matches get a light navigation bar
        // style.
        if (Build.VERSION.SDK_INT >= 28) {
            if ("samsung".equals(Build.BRAND.toLowerCase())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        setContentView(R.layout.activity_alarm_list);
        prefs.contains("SharingCenterOpenedKey");
        alarmListView = findViewById(R.id.recyclerViewAlarmList);
        alarmRepository = AlarmDatabase.getInstance(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // The adapter gets the full alarm list plus screen density, which adjustAdLayout later
        // reads back through alarmAdapter.density.
        ArrayList allAlarms = alarmRepository.getAllAlarms();
        alarmAdapter = new AlarmListAdapter(activity, allAlarms, density);
        AlarmHelper.loadSettings(activity);
        new LinearLayoutManager(this, 1, false);
        alarmAdapter.setAlarms(allAlarms);
        alarmListView.setLayoutManager(new WrapLinearLayoutManager());
        alarmListView.setHasFixedSize(false);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this);
        itemDecorator.mOrientation = 1;
        alarmListView.addItemDecoration(itemDecorator);
        prefs.contains("AutoSortDefaultKey");
        // On a first run, with neither key present, automatic sorting defaults to true and that
        // default is stored so later sessions keep it. Otherwise the stored default is read,
        // falling back to false.
        if (!prefs.contains("installationComplete") && !prefs.contains("AutoSortDefaultKey")) {
            Math.random();
            autoSortDefault = true;
            prefs.edit().putBoolean("AutoSortDefaultKey", autoSortDefault).apply();
        } else {
            autoSortDefault = prefs.getBoolean("AutoSortDefaultKey", false);
            prefs.contains("installationComplete");
            prefs.contains("AutoSortDefaultKey");
        }
        boolean prefsAutosort = prefs.getBoolean("AutoSortKey", autoSortDefault);
        boolean swipeToDelete = prefs.getBoolean("SwipeToDeleteKey", getResources().getBoolean(R.bool.MyPREFS_SwipeToDeleteKey_default));
        boolean dragToReorder = prefs.getBoolean("DragToReorderKey", getResources().getBoolean(R.bool.MyPREFS_DragToReorderKey_default));
        // Dragging is turned off whenever automatic sorting is on, matching the options dialog,
        // which disables the drag box while auto sort is ticked.
        boolean dragEnabled = prefsAutosort ? false : dragToReorder;
        SwipeTouchCallback callback = new SwipeTouchCallback(alarmAdapter, swipeToDelete, dragEnabled);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // The adapter keeps the touch helper so it can start drags itself.
        alarmAdapter.touchHelper = touchHelper;
        RecyclerView recyclerView = alarmListView;
        // Attaches the touch helper to the alarm list
        touchHelper.attachToRecyclerView(recyclerView);
        alarmListView.setAdapter(alarmAdapter);
        alarmListView.setNestedScrollingEnabled(false);
        ArrayList alarms = alarmAdapter.alarms;
        if (alarms != null) {
            alarms.size();
        }
        alarmAdapter.refreshList();
        alarmListView.getChildCount();
        alarmListView.getHeight();
        String.valueOf(System.currentTimeMillis() - startTimeMillis);
        // Long pressing the background goes to AlarmAddLongClickListener mode 1 and a plain click
        // to AlarmMenuClickListener mode 11.
        findViewById(R.id.alarm_list_background).setOnLongClickListener(new AlarmAddLongClickListener(this, 1));
        findViewById(R.id.alarm_list_background).setOnClickListener(new AlarmMenuClickListener(this, 11));
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            AlarmUtils state = stateTracker;
            // Joins the two id parts as userId1 times 1,000,000 plus userId2, in long arithmetic.
            // Example: 42 and 7 give 42000007. The parts stay distinct only while userId2 is below
            // 1,000,000.
            long userId = state.userId1 * 1000000L + state.userId2;
            Bundle params = new Bundle();
            params.putLong("UserID", userId);
            firebaseAnalytics.logEvent("select_content", params);
        } catch (Exception ex) {
            if (ex.getStackTrace() != null) {
                for (int i = 0; i < ex.getStackTrace().length; i++) {
                    ex.getStackTrace()[i].toString();
                }
            }
            AlarmUtils state = stateTracker;
            ex.toString();
            ex.getMessage();
            state.sendAnalyticsEvent("Caught Firebase Error", null, "Uri 1", 0L);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // The battery optimization state is recorded as text for the broken-alarm report sent
            // from onStart.
            powerInfo = "Ignoring Battery Optimizations: " + ((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The banner is created in code, sized by computeAdSize, and given the preferences and an
        // editor through its listener.
        adView = new AdView(activity);
        adView.setAdSize(AlarmUtils.computeAdSize(this));
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new AdStateListener(this, prefs, editor, 1));
        ViewGroup alarmListLayout = (ConstraintLayout) findViewById(R.id.alarm_list_layout);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; constraint value 0 is the
        // parent, so the banner is pinned to the bottom, start and end of the layout.
        ConstraintLayout.LayoutParams adParams = new ConstraintLayout.LayoutParams(-1, -2);
        adParams.bottomToBottom = 0;
        adParams.startToStart = 0;
        adParams.endToEnd = 0;
        alarmListLayout.addView(adView, adParams);
        tinyPixelView = findViewById(R.id.tiny_pixel_al);
        // The three handlers are created last in onCreate; onPause and onDestroy use them, so they
        // must exist before either runs.
        pauseHandler = new Handler();
        secondHandler = new Handler();
        thirdHandler = new Handler();
    }

    /**
     * Stores the add-alarm item so the tutorial can animate its icon and onPause can restore it.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.alarm_list, menu);
        item = menu.findItem(R.id.action_add_new_alarm);
        return true;
    }

    /**
     * Drops the background bitmap and drawable, destroys the banner, and clears queued work on two
     * of the handlers before the activity goes away.
     */
    @Override
    public final void onDestroy() {
        ImageView bg = findViewById(R.id.alarm_list_background);
        bg.setImageBitmap(null);
        bg.setBackground(null);
        adView.destroy();
        pauseHandler.removeCallbacksAndMessages(null);
        thirdHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Releases the background bitmap under memory pressure; loadBackgroundImage sets it again on
     * the next window focus change.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        ((ImageView) findViewById(R.id.alarm_list_background)).setImageBitmap(null);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        // Makes the icons of the overflow menu visible through the hidden MenuBuilder method
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method declaredMethod = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(menu, Boolean.TRUE);
            } catch (NoSuchMethodException ex) {
            } catch (Exception ex) {
                // A missing method is ignored so the menu still opens, while any other reflection
                // failure is rethrown as a RuntimeException.
                throw new RuntimeException(ex);
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * API 26 and later use the overload that also takes the configuration, and older versions fall
     * back to the single-argument one; the ad layout is adjusted after either.
     */
    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        } else {
            super.onMultiWindowModeChanged(isInMultiWindowMode);
        }

        adjustAdLayout();
    }

    /**
     * Only the add-alarm item is handled here, opening the details screen with -1; every item is
     * still passed on to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_new_alarm) {
            openAlarmDetails(-1L);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismissing the dialog before the activity pauses avoids a leaked-window error if the
     * activity is then destroyed. Clearing the field means the next dialog starts fresh.
     */
    @Override
    public final void onPause() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        adView.pause();
        // Removing callbacks cancels the delayed broken-alarm check posted in onResume and any
        // other queued work on these handlers.
        pauseHandler.removeCallbacksAndMessages(null);
        secondHandler.removeCallbacksAndMessages(null);
        thirdHandler.removeCallbacksAndMessages(null);

        try {
            item.setIcon(R.drawable.ic_action_add_alarm);
        } catch (Exception ex) {
            // The menu item is missing until the options menu has been created
        }

        // The adapter's current order is saved through updatePositions, so drag reordering
        // survives leaving the screen.
        alarmAdapter.updatePositions();
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The alarms are reread from the database on every resume, so changes made on the details
        // screen appear here.
        alarmAdapter.setAlarms(alarmRepository.getAllAlarms());
        alarmAdapter.reloadAlarms();
        AlarmHelper globals = alarmGlobals;
        boolean noSong = AlarmHelper.songPlayer == null;

        // AlarmScreen is reopened when the shared player exists and is either playing or vibration
        // is flagged, or when the Alarm_Screen_Showing preference is true.
        if ((!noSong && (AlarmHelper.getSongPlayer().isPlaying() || globals.vibrationDone))
                || getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("Alarm_Screen_Showing", false)) {
            Intent alarmIntent = new Intent(this, AlarmScreen.class);

            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            alarmIntent.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // Each extra prefers the value saved in MyPrefs, then this screen's own intent extra,
            // then a fixed default such as 12:00 or a volume of 100.
            alarmIntent.putExtra("name", sharedPreferences.getString("name", getIntent().getStringExtra("name")));
            alarmIntent.putExtra("timeHour", sharedPreferences.getInt("timeHour", getIntent().getIntExtra("timeHour", 12)));
            alarmIntent.putExtra("timeMinute", sharedPreferences.getInt("timeMinute", getIntent().getIntExtra("timeMinute", 0)));
            alarmIntent.putExtra("alarmTone", sharedPreferences.getString("alarmTone", getIntent().getStringExtra("alarmTone")));
            alarmIntent.putExtra("alarmTitle", sharedPreferences.getString("alarmTitle", getIntent().getStringExtra("alarmTitle")));
            alarmIntent.putExtra("alarmBackground", sharedPreferences.getString("alarmBackground", getIntent().getStringExtra("alarmBackground")));
            alarmIntent.putExtra("isSnooze", sharedPreferences.getBoolean("isSnooze", getIntent().getBooleanExtra("isSnooze", false)));
            alarmIntent.putExtra("alarmVolume", sharedPreferences.getInt("alarmVolume", getIntent().getIntExtra("alarmVolume", 100)));
            alarmIntent.putExtra("NextAlarmSetForMillisExtra", sharedPreferences.getLong("NextAlarmSetForMillisExtra", getIntent().getLongExtra("NextAlarmSetForMillisExtra", 0L)));
            alarmIntent.putExtra("NextAlarmSetAtMillisExtra", sharedPreferences.getLong("NextAlarmSetAtMillisExtra", getIntent().getLongExtra("NextAlarmSetAtMillisExtra", 0L)));
            // The preview id is passed only when the saved isPreviewExtra flag is set.
            if (sharedPreferences.getBoolean("isPreviewExtra", false)) {
                alarmIntent.putExtra("previewIdExtra", sharedPreferences.getLong("previewIdExtra", -1L));
            }
            // putExtras copies every entry of the shared extras bundle, replacing any extra with
            // the same key set above.
            alarmIntent.putExtras(globals.extras);
            // When vibration has run but no song is playing, the tone is forced to "Silence_Tone"
            // so the reopened screen plays nothing.
            if (!AlarmHelper.getSongPlayer().isPlaying() && globals.vibrationDone) {
                alarmIntent.putExtra("alarmTone", "Silence_Tone");
            }
            startActivity(alarmIntent);
        }
        super.onResume();
        // Any dialog still showing is dismissed here, though the field keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The first-run dialog needs installation not completed, no WelcomeShownKey and no
        // EulaAcceptedKey. If installation is incomplete and no welcome was shown but the terms
        // were already accepted, neither the dialog nor the update check runs.
        if (!(prefs.contains("installationComplete") && prefs.getBoolean("installationComplete", false)) && !prefs.contains("WelcomeShownKey")) {
            if (!prefs.contains("EulaAcceptedKey")) {
                // The welcome flag is stored before the dialog opens, so the dialog appears at
                // most once even if it is dismissed by onPause.
                editor.putBoolean("WelcomeShownKey", true).apply();
                View view = getLayoutInflater().inflate(R.layout.alertdialog_eula, null);

                TextView showTermsOfUse = view.findViewById(R.id.textViewShowTermsOfUse);
                TextView EULANewWarning = view.findViewById(R.id.textViewEULANewWarning);
                TextView weRespectYourPrivacy = view.findViewById(R.id.textViewWeRespectYourPrivacy);
                TextView linkToPrivacyEULA = view.findViewById(R.id.textViewLinkToPrivacyEULA);
                TextView referralDetected = view.findViewById(R.id.textViewReferralDetected);
                view.findViewById(R.id.textViewSignInToStartEarning).setOnClickListener(new AlarmListClickListener(this, 0));
                view.findViewById(R.id.buttonSignInInstall).setOnClickListener(new AlarmListClickListener(this, 1));
                // An intent carrying hideAlertDialogSharePrompt hides the sign-in button and text.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("hideAlertDialogSharePrompt")) {
                    view.findViewById(R.id.buttonSignInInstall).setVisibility(View.GONE);
                    view.findViewById(R.id.textViewSignInToStartEarning).setVisibility(View.GONE);

                }
                linkToPrivacyEULA.setMovementMethod(LinkMovementMethod.getInstance());
                EULANewWarning.setMovementMethod(LinkMovementMethod.getInstance());
                weRespectYourPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
                AlertDialog.Builder fdlg2 = globals.createDialogBuilder(activity);
                String locale = Locale.getDefault().getCountry();
                // Country codes come from the default locale; an empty or unlisted country counts
                // as outside the list and gets the full terms text.
                boolean isNonEURegion = "US".equals(locale) || "CA".equals(locale) || "AU".equals(locale) || "JP".equals(locale) || "KR".equals(locale) || "IN".equals(locale) || "AE".equals(locale) || "MX".equals(locale) || "BR".equals(locale) || "SA".equals(locale) || "ZA".equals(locale) || "AR".equals(locale) || "NZ".equals(locale) || "CL".equals(locale) || "CO".equals(locale) || "MY".equals(locale) || "IL".equals(locale) || "PK".equals(locale) || "PE".equals(locale) || "TW".equals(locale) || "HK".equals(locale) || "KW".equals(locale) || "GU".equals(locale) || "SG".equals(locale) || "PR".equals(locale) || "BD".equals(locale);
                if (prefs.contains("ReferrerKey")) {
                    referralDetected.setVisibility(View.VISIBLE);
                }
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog, leaving the OK button, handled by DialogClickListener2 mode 4 with the
                // editor.
                fdlg2.setTitle(getString(R.string.Thank_you_for_choosing_Woodland_Alarm)).setView(view).setPositiveButton(getString(R.string.OK), new DialogClickListener2(4, this, editor)).setCancelable(false);
                this.dialog = globals.recreateDialog(fdlg2);
                this.dialog.show();
                // The dialog's content views exist only after show(), so this lookup must follow
                // it.
                ScrollView scrollViewAlertDialogEULA = this.dialog.findViewById(R.id.alertdialog_eula_scrollView);
                scrollViewAlertDialogEULA.setSmoothScrollingEnabled(true);
                scrollViewAlertDialogEULA.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // Builds a pulse between 55% and full opacity, 600 ms each way, repeating in
                // reverse forever.
                Animation text_view_eula_animation = new AlphaAnimation(0.55f, 1.0f);
                text_view_eula_animation.setStartTime(3000L);
                text_view_eula_animation.setDuration(animationDuration);
                text_view_eula_animation.setStartOffset(20L);
                text_view_eula_animation.setRepeatMode(Animation.REVERSE);
                text_view_eula_animation.setRepeatCount(Animation.INFINITE);
                // Listed countries have the terms links and warnings hidden, while the rest get a
                // link that AlarmClickListener mode 5 uses to reveal the warning and privacy
                // texts.
                if (!isNonEURegion) {
                    showTermsOfUse.setOnClickListener(new AlarmClickListener(this, EULANewWarning, weRespectYourPrivacy, 5));
                } else {
                    TextView youMustAcceptText = view.findViewById(R.id.textViewYouMustAcceptTerms);
                    showTermsOfUse.setVisibility(View.GONE);
                    EULANewWarning.setVisibility(View.GONE);
                    weRespectYourPrivacy.setVisibility(View.GONE);
                    linkToPrivacyEULA.setVisibility(View.GONE);
                    youMustAcceptText.setVisibility(View.GONE);
                    Button buttonPositive = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // getButton returns null before show(), so the button label is set only after
                    // the dialog is shown.
                    buttonPositive.setText(R.string.OK);
                }
            }
        } else {
            // Starts an asynchronous GET of the remote version URL, and the reply goes to
            // UpdateCheckCallback. One OkHttpClient is created lazily and kept in the shared
            // helper so later checks reuse its connection pool.
            Request.Builder provider = new Request.Builder();
            provider.url(getString(R.string.Version_URL_Remote));
            Request lookup = provider.build();
            if (globals.progressState == null) {
                globals.progressState = new OkHttpClient();
            }
            OkHttpClient progress = globals.progressState;
            progress.newCall(lookup).enqueue(new UpdateCheckCallback(this));
        }
        // The overlay check runs when the terms are not yet accepted or instructions were turned
        // off; otherwise the instructions dialog opens and replaces this.dialog, which happens on
        // every resume while ShowInstructionsKey is absent or true.
        if (!prefs.contains("EulaAcceptedKey") || (prefs.contains("ShowInstructionsKey") && !prefs.getBoolean("ShowInstructionsKey", true))) {
            checkOverlayPermission();
        } else {
            showInstructionsDialog(null);
        }

        // One DownloadScheduler is kept in the shared helper across instances, and a download is
        // scheduled only when no download job is pending.
        if (AlarmHelper.assetInstaller == null) {
            AlarmHelper.assetInstaller = new DownloadScheduler();
        }
        permissionRequester = AlarmHelper.assetInstaller;

        if (!DownloadJobService.isDownloadJobPending(activity)) {
            permissionRequester.scheduleDownload(false, false, activity, new String[0]);
        }

        adView.resume();
        Handler h3 = pauseHandler;
        AlarmListRunnable broken_alarm_check_runnable = brokenCheckRunnable;
        // The broken-alarm check runs 600 ms after resume, on the handler that onPause clears.
        h3.postDelayed(broken_alarm_check_runnable, 600L);
        AlarmHelper.sessionFlag = false;

        ArrayList registeredApps;
        // Firebase is initialized only when no app has been registered yet.
        registeredApps = new ArrayList<>(FirebaseApp.getApps(activity));
        if (registeredApps.isEmpty()) {
            FirebaseApp.initializeApp(activity);
        }

        Intent intent = getIntent();
        AlertDialog currentDialog = dialog;
        String className = getClass().getName();
        // The listener receives the dialog as it stands now, so a dialog shown later is not seen
        // by it.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnCompleteListener(new LinkCompletionListener(className, this, currentDialog, 2));
    }

    @Override
    public final void onStart() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        AlarmListActivity context = activity;
        // Flags broken alarms in two cases. One is when getNextAlarmTime reports none
        // (Long.MAX_VALUE) while getEarliestAlarmTime has a time. The other is when the scheduled
        // time is more than 120000 ms (2 minutes) earlier than the next time. Example: next at
        // 07:00:00 and scheduled at 06:57:00 differ by 180000 ms and count as broken, while
        // 06:59:00 does not. && binds tighter than ||, so the first two tests form one case.
        if (AlarmUtils.getNextAlarmTime(context) == Long.MAX_VALUE && AlarmUtils.getEarliestAlarmTime(context) < Long.MAX_VALUE
                || AlarmUtils.getEarliestAlarmTime(context) < AlarmUtils.getNextAlarmTime(context) - 120000L) {
            boolean notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            boolean disableAlarmNotSet = prefs.getBoolean("DisableAlarmNotSetNotiKey", false);
            boolean disableNextAlarmNoti = prefs.getBoolean("DisableNextAlarmNotiKey", false);

            AlarmUtils state = stateTracker;
            AlarmUtils.getEarliestAlarmTime(context);
            AlarmUtils.getNextAlarmDescription(context);
            alarmRepository.dumpDatabase(false);
            // The report joins the notification and power texts with the notification settings
            // read above.
            state.sendAnalyticsEvent("Found Broken Alarms! (Fixed)", null, notificationInfo + ", " + powerInfo + ", Notifications Enabled: " + notificationsEnabled + ", Next Alarm Noti Disabled: " + disableNextAlarmNoti + ", Alarm Not Set Disabled: " + disableAlarmNotSet, 0L);
            hasBrokenAlarms = true;
            prefs.edit().putBoolean("Has_Broken_Alarms_Key", true).apply();
        }
        // The check above runs before refreshNextAlarm, so it compares the state left from before
        // this start.
        AlarmManagerHelper.refreshNextAlarm(context);
        super.onStart();
    }

    /**
     * Runs when the window gains and when it loses focus; each call reloads the background and
     * posts the layout runnable at 200 and 500 ms.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loadBackgroundImage();
        boolean dontShowBrokenAgain = getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("DontShowBrokenAlarmsAgainKey", false);
        String brand = Build.BRAND;
        // A detected break opens the battery optimization dialog unless
        // DontShowBrokenAlarmsAgainKey is set, in which case only a short toast appears; the flag
        // is then cleared.
        if (hasBrokenAlarms) {
            if (!dontShowBrokenAgain) {
                new BatteryOptimizationDialog().show(getSupportFragmentManager(), "dfBatteryOptimizationBroken");
            } else {
                String warning = getString(R.string.Warning_The_alarms_were_found_Broken);
                AlarmHelper.showToast(activity, warning, Toast.LENGTH_SHORT);
            }
            hasBrokenAlarms = false;
        }
        Handler handler = refreshHandler;
        AlarmListRunnable refreshRunnable = layoutRunnable;
        handler.postDelayed(refreshRunnable, 200);
        handler.postDelayed(refreshRunnable, 500);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // This PrefsRunnable, mode 13, is posted on a new handler, so onPause's cleanup does not
        // cancel it.
        new Handler().postDelayed(new PrefsRunnable(13, this, prefs), 5L);
    }

    /**
     * Builds the about dialog with a version line and a what's-new button. When earned_songs.json
     * exists, a heading and one "label: artist" row per earned song are added, reading the artist
     * from each file's metadata.
     */
    public void showAboutDialog(MenuItem item) {
        String displayVersionString = getString(R.string.Woodland_alarm) + " v1.14 Release";
        View view = getLayoutInflater().inflate(R.layout.menu_about, null);
        ((TextView) view.findViewById(R.id.textViewVersion)).setText(displayVersionString);
        view.findViewById(R.id.buttonWhatsNew).setOnClickListener(new AlarmMenuClickListener(this, 3));
        Context context = this.activity;
        String jsonFilePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString() + "/earned_songs.json";
        File fi = new File(jsonFilePath);
        if (fi.exists()) {
            LinearLayout earnedAttributionLayout = view.findViewById(R.id.linearLayoutAttributionExpansionSongsHolder);
            String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString() + "//" + context.getString(R.string.Sound_Directory_Name) + "//";
            File soundDirectory = new File(dirPath);
            if (soundDirectory.exists()) {
                File[] files = soundDirectory.listFiles();
                if (files != null) {
                    // Arrays.asList is backed by the array, so sorting the list reorders the files
                    // array itself.
                    Collections.sort(Arrays.asList(files), new CaseInsensitiveComparator(this, 0));
                }
            }
            try {
                StringBuilder sb = new StringBuilder();
                // try-with-resources closes the reader chain even when reading fails; lines are
                // joined without newlines, which leaves the JSON text valid.
                try (InputStream fis = new FileInputStream(fi);
                     InputStreamReader isReader = new InputStreamReader(fis);
                     BufferedReader reader2 = new BufferedReader(isReader)) {
                    String line;
                    while ((line = reader2.readLine()) != null) {
                        sb.append(line);
                    }
                }
                String jsonString = sb.toString();
                TextView next = new TextView(context);
                next.setText(getString(R.string.Attribution_for_Expansion_Songs));
                next.setTextAppearance(context, R.style.TextAppearance_AppCompat_Medium);
                earnedAttributionLayout.addView(next);
                final JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                List<String> keysList = new ArrayList<>();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    keysList.add(key);
                }
                CaseInsensitiveComparator caseInsensitiveComparator = new CaseInsensitiveComparator(this, 1);
                // Keys are sorted with CaseInsensitiveComparator mode 1, and the finished rows are
                // sorted again with the same comparator.
                Collections.sort(keysList, caseInsensitiveComparator);
                List<String> earnedAttributionStrings = new ArrayList<>();
                for (String key : keysList) {
                    String dirPath2 = soundDirectory.toString();
                    // Only keys whose file exists in the sound directory produce a row.
                    fi = new File(dirPath2, key);
                    if (fi.exists()) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        String artist;
                        try {
                            retriever.setDataSource(fi.toString());
                            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        } finally {
                            retriever.release();
                        }
                        // The label comes from a string resource named after the key with commas
                        // dropped and hyphens and dots changed to underscores; "Robin-Song.mp3"
                        // looks up Robin_Song_mp3. Each key therefore needs a matching string
                        // resource.
                        String filenameText = getString(getResources().getIdentifier(key.replace(",", "").replace("-", "_").replace(".", "_"), "string", getPackageName()));
                        String songAttributionString = filenameText + ": " + artist;
                        earnedAttributionStrings.add(songAttributionString);
                    }
                }
                Collections.sort(earnedAttributionStrings, caseInsensitiveComparator);
                for (String attributionString : earnedAttributionStrings) {
                    TextView newTextView = new TextView(context);
                    newTextView.setText(attributionString);
                    earnedAttributionLayout.addView(newTextView);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ((TextView) view.findViewById(R.id.textViewLinkToPrivacyAbout)).setMovementMethod(LinkMovementMethod.getInstance());
        // The OK button is handled by FeedbackClickListener mode 2.
        AlertDialog.Builder fdlg1 = alarmGlobals.createDialogBuilder(this).setTitle(getString(R.string.about)).setView(view).setPositiveButton(getString(R.string.OK), new FeedbackClickListener(this, 2));
        this.dialog = alarmGlobals.recreateDialog(fdlg1);
        this.dialog.show();
    }

    /**
     * Yes goes to FeedbackClickListener mode 5, No, placed as the neutral button, to mode 4, and
     * Cancel to mode 3.
     */
    public void showFeedbackDialog(MenuItem item) {
        AlarmHelper sharedGlobals = alarmGlobals;
        AlertDialog.Builder builder = sharedGlobals.createDialogBuilder(this).setTitle(getString(R.string.feedback)).setMessage(getString(R.string.Are_you_satisfied_with)).setPositiveButton(getString(R.string.yes), new FeedbackClickListener(this, 5)).setNeutralButton(getString(R.string.no), new FeedbackClickListener(this, 4)).setNegativeButton(getString(R.string.cancel), new FeedbackClickListener(this, 3));
        this.dialog = sharedGlobals.recreateDialog(builder);
        this.dialog.show();
    }

    /**
     * OK saves the box state under ShowInstructionsKey, which onResume reads to decide whether to
     * show this dialog again. The language selection hint is hidden when the default language is
     * English.
     */
    public void showInstructionsDialog(MenuItem item) {
        View view = getLayoutInflater().inflate(R.layout.menu_instructions, null);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        CheckBox checkBox = view.findViewById(R.id.checkBoxShowTutorial);
        AlarmHelper sharedGlobals = alarmGlobals;
        AlertDialog.Builder fdlg1 = sharedGlobals.createDialogBuilder(this).setTitle(getString(R.string.instructions)).setView(view).setPositiveButton(getString(R.string.OK), (dialogInterface, which) -> {
            prefs.edit().putBoolean("ShowInstructionsKey", checkBox.isChecked()).apply();
            // A ticked box also starts the tutorial, which the list's intent carries on.
            if (checkBox.isChecked()) {
                getIntent().putExtra("isTutorial", true);
                handleTutorialIntent(getIntent());
            }
        });
        if ("en".equals(Locale.getDefault().getLanguage())) {
            TextView instruct2 = view.findViewById(R.id.select_language_instructions);
            instruct2.setVisibility(View.GONE);
        }

        this.dialog = sharedGlobals.recreateDialog(fdlg1);
        this.dialog.show();
    }

    /**
     * Builds two parallel data sets: localized strings for display and resource names for the
     * group click listener. Both are filled in the same order, so index i in each refers to the
     * same string resource.
     */
    public void showTroubleshootingDialog(MenuItem item) {
        View view = getLayoutInflater().inflate(R.layout.menu_troubleshooting, null);
        ExpandableListView expandableListView = view.findViewById(R.id.expandable_listview_troubleshooting);
        ArrayList<String> listDataHeader = new ArrayList<>();
        listDataHeader.add(getString(R.string.Alarm_does_not_go_off));
        listDataHeader.add(getString(R.string.Alarm_always_plays_the_same_tone));
        listDataHeader.add(getString(R.string.Birdsongs_or_pictures_are_missing));

        ArrayList<String> listDataChild1 = new ArrayList<>();
        listDataChild1.add(getString(R.string.TLDR_Whitelist_Woodland_Alarm));
        listDataChild1.add(getString(R.string.Alarms_are_stored_on_a_very_lightweight_Background_Alarm_Service));
        listDataChild1.add(getString(R.string.Common_ways_to_accidentally_stop));

        ArrayList<String> listDataChild2 = new ArrayList<>();
        listDataChild2.add(getString(R.string.TLDR_Bug_from_old_version));
        listDataChild2.add(getString(R.string.There_was_a_bug_in_previous_versions));

        ArrayList<String> listDataChild3 = new ArrayList<>();
        listDataChild3.add(getString(R.string.TLDR_Clear_the_App_Data));
        listDataChild3.add(getString(R.string.The_birdsongs_and_pictures_Will_download_automatically));

        // The child lists are keyed by displayed header text, so two headers translated to the
        // same text would leave only the later list.
        HashMap listData = new HashMap<>();
        listData.put(listDataHeader.get(0), listDataChild1);
        listData.put(listDataHeader.get(1), listDataChild2);
        listData.put(listDataHeader.get(2), listDataChild3);

        ArrayList<String> listDataHeader2 = new ArrayList<>();
        listDataHeader2.add("Alarm_does_not_go_off");
        listDataHeader2.add("Alarm_always_plays_the_same_tone");
        listDataHeader2.add("Birdsongs_or_pictures_are_missing");

        ArrayList<String> listDataChild0 = new ArrayList<>();
        listDataChild0.add("TLDR_Whitelist_Woodland_Alarm");
        listDataChild0.add("Alarms_are_stored_on_a_very_lightweight_Background_Alarm_Service");
        listDataChild0.add("Common_ways_to_accidentally_stop");

        ArrayList<String> listDataChild1_2 = new ArrayList<>();
        listDataChild1_2.add("TLDR_Bug_from_old_version");
        listDataChild1_2.add("There_was_a_bug_in_previous_versions");

        ArrayList<String> listDataChild2_2 = new ArrayList<>();
        listDataChild2_2.add("TLDR_Clear_the_App_Data");
        listDataChild2_2.add("The_birdsongs_and_pictures_Will_download_automatically");

        HashMap listData2 = new HashMap<>();
        listData2.put(listDataHeader2.get(0), listDataChild0);
        listData2.put(listDataHeader2.get(1), listDataChild1_2);
        listData2.put(listDataHeader2.get(2), listDataChild2_2);

        // This adapter holds resource names rather than display text and is given only to the
        // group click listener; the list view shows the localized adapter.
        TroubleshootingListAdapter listAdapter2 = new TroubleshootingListAdapter(this.activity, listDataHeader2, listData2);

        TroubleshootingListAdapter listAdapter = new TroubleshootingListAdapter(this.activity, listDataHeader, listData);

        expandableListView.setAdapter(listAdapter);
        expandableListView.setOnGroupClickListener(new TroubleshootGroupClickListener(this, listDataHeader2, listAdapter2));
        ((Button) view.findViewById(R.id.buttonTroubleshooting)).setOnClickListener(new AlarmMenuClickListener(this, 1));
        ((Button) view.findViewById(R.id.buttonStopAlarm)).setOnClickListener(new AlarmMenuClickListener(this, 2));

        // The troubleshooting and stop-alarm buttons use AlarmMenuClickListener modes 1 and 2, and
        // OK uses FeedbackClickListener mode 1.
        AlertDialog.Builder fdlg = alarmGlobals.createDialogBuilder(this).setTitle(getString(R.string.Troubleshooting)).setView(view).setPositiveButton(getString(R.string.OK), new FeedbackClickListener(this, 1));
        this.dialog = alarmGlobals.recreateDialog(fdlg);
        this.dialog.show();
    }

    /**
     * Results from the sharing screen go to the ActivityResultListener registered in the
     * constructor.
     */
    public void showInvitesDialog(MenuItem item) {
        Intent sharingCenterIntent = new Intent(this, ActivitySharingCenter.class);
        sharingCenterLauncher.launch(sharingCenterIntent);
    }

    /**
     * One LanguagePickerDialog is kept in the shared helper across activity instances, and isAdded
     * stops it from being shown twice.
     */
    public void showLanguageDialog(MenuItem item) {
        if (AlarmHelper.languagePickerDialog == null) {
            AlarmHelper.languagePickerDialog = new LanguagePickerDialog();
        }
        LanguagePickerDialog languagePicker = AlarmHelper.languagePickerDialog;
        if (!languagePicker.isAdded()) {
            // show commits a fragment transaction, which throws IllegalStateException after the
            // activity's state has been saved; such a failure is only sent to analytics.
            try {
                languagePicker.show(getSupportFragmentManager(), "dfEnglishDeviceOrOther");
            } catch (Exception e) {
                AlarmUtils state = stateTracker;
                e.toString();
                state.sendAnalyticsEvent("Problem with showLanguageDialog.", null, "Uri 1", 0L);
            }
        }
    }

    /**
     * Fills the options view from MyPrefs, wires its listeners and shows it. OK goes to
     * AccountDialogListener mode 0 and Cancel to DialogActionListener mode 0, while closing by
     * back or outside tap goes to DiscardCancelListener. Fade seconds are placed on the seek bars
     * as ln(seconds) times 100, the same mapping as syncFadeSeekBar.
     */
    @SuppressLint("SetTextI18n")
    public void showOptionsDialog(MenuItem item) {
        View view = getLayoutInflater().inflate(R.layout.alertdialog_options, null);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Button buttonDisableBatteryOptimizer = view.findViewById(R.id.buttonDisableBatteryOptimizer);
        // The battery button needs API 24 or later while the status text needs API 23, so on API
        // 23 the status shows without the button.
        if (Build.VERSION.SDK_INT > 23) {
            buttonDisableBatteryOptimizer.setOnClickListener(new AlarmListClickListener(this, 2));
        } else {
            buttonDisableBatteryOptimizer.setVisibility(View.GONE);
        }
        Context context = this.activity;
        if (Build.VERSION.SDK_INT >= 23) {
            PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
            TextView batteryOptimizerStatus = view.findViewById(R.id.textViewBatteryOptimizationStatus);
            batteryOptimizerStatus.setText(getString(pm.isIgnoringBatteryOptimizations(getPackageName()) ? R.string.Ignoring_battery_optimization : R.string.Currently_optimizing_battery_usage));
        }
        EditText snoozeLength = view.findViewById(R.id.editTextSnoozeLength);
        EditText silenceAfter = view.findViewById(R.id.editTextSilenceAfter);
        CheckBox keepAwake = view.findViewById(R.id.checkBoxKeepOnUntilDismissed);
        CheckBox showSongName = view.findViewById(R.id.checkBoxShowSongName);
        CheckBox showVolumeSlider = view.findViewById(R.id.checkBoxShowVolumeSlider);
        SeekBar volumeFadeRate = view.findViewById(R.id.seekBarVolumeFadeRate);
        CheckBox instantFadeVolumeOnSnooze = view.findViewById(R.id.checkBoxInstantFadeOnSnooze);
        SeekBar dawnFadeRate = view.findViewById(R.id.seekBarDawnFadeRate);
        CheckBox resetDawnVolumeOnSnooze = view.findViewById(R.id.checkBoxResetDawnOnSnooze);
        CheckBox vibrate = view.findViewById(R.id.checkBoxVibrate);
        SeekBar maxVolumeLevel = view.findViewById(R.id.seekBarMaxVolume);
        CheckBox alwaysFormat24Hr = view.findViewById(R.id.checkBoxFormat24Hr);
        CheckBox disableAlarmNotSetNoti = view.findViewById(R.id.checkBoxDisableAlarmNotSetNoti);
        CheckBox disableNextAlarmNoti = view.findViewById(R.id.checkBoxDisableNextAlarmNoti);
        CheckBox autoSort = view.findViewById(R.id.checkBoxAutoSort);
        CheckBox swipeToDeleteCheckBox = view.findViewById(R.id.checkBoxSwipeToDelete);
        CheckBox dragToReorderCheckBox = view.findViewById(R.id.checkBoxDragToReorder);
        CheckBox isOneStepDismiss = view.findViewById(R.id.checkBoxOneStepDismiss);
        CheckBox autoDownloadNewSongs = view.findViewById(R.id.checkBoxAutoDownloadNewSongs);
        CheckBox autoAddNewUserSongs = view.findViewById(R.id.checkBoxAutoAddNewSongsToRandom);
        Button editButton = view.findViewById(R.id.buttonEditRandomSongsPlaylist);
        EditText volumeFadeRateText = view.findViewById(R.id.editTextVolumeFadeInTime);
        EditText dawnFadeRateText = view.findViewById(R.id.editTextDawnFadeInTime);
        // One focus listener serves both the snooze and silence fields and is given both fields.
        SilenceAfterFocusListener silenceAfterFocusListener = new SilenceAfterFocusListener(this, snoozeLength, silenceAfter, sharedPreferences);
        silenceAfter.setOnFocusChangeListener(silenceAfterFocusListener);
        snoozeLength.setOnFocusChangeListener(silenceAfterFocusListener);
        // Both fade fields share one focus listener and one editor action listener, each given
        // both seek bars and both text fields.
        SnoozeFocusListener fadeFocusListener = new SnoozeFocusListener(this, volumeFadeRate, volumeFadeRateText, dawnFadeRate, dawnFadeRateText);
        SliderEditorActionListener sliderEditorActionListener = new SliderEditorActionListener(this, volumeFadeRate, volumeFadeRateText, dawnFadeRate, dawnFadeRateText);
        volumeFadeRateText.setOnFocusChangeListener(fadeFocusListener);
        dawnFadeRateText.setOnFocusChangeListener(fadeFocusListener);
        volumeFadeRateText.setOnEditorActionListener(sliderEditorActionListener);
        dawnFadeRateText.setOnEditorActionListener(sliderEditorActionListener);
        showVolumeSlider.setOnCheckedChangeListener(new AlarmCheckedListener(this, 0));
        showSongName.setOnCheckedChangeListener(new AlarmCheckedListener(this, 1));
        AlarmHelper sharedGlobals = alarmGlobals;
        AlertDialog.Builder fdlg1 = sharedGlobals.createDialogBuilder(this).setTitle(getString(R.string.Options)).setView(view).setPositiveButton(getString(R.string.OK), new AccountDialogListener(this, view, 0)).setNegativeButton(R.string.cancel, new DialogActionListener(this, 0));
        fdlg1.setOnCancelListener(new DiscardCancelListener(this, view));
        this.dialog = sharedGlobals.recreateDialog(fdlg1);

        boolean showSongNameChecked = sharedPreferences.getBoolean("ShowSongNameKey", getResources().getBoolean(R.bool.MyPREFS_ShowSongName_default));
        boolean showVolumeSliderChecked = sharedPreferences.getBoolean("ShowVolumeSliderKey", getResources().getBoolean(R.bool.MyPREFS_ShowVolumeSlider_default));
        int snoozeLengthInt = sharedPreferences.getInt("SnoozeLengthKey", getResources().getInteger(R.integer.MyPREFS_SnoozeLengthKey_default));
        int silenceAfterInt = sharedPreferences.getInt("SilenceAfterKey", getResources().getInteger(R.integer.MyPREFS_SilenceAfterKey_default));
        boolean keepAwakeChecked = sharedPreferences.getBoolean("KeepAwakeKey", getResources().getBoolean(R.bool.MyPREFS_KeepAwake_default));
        // VolumeFadeRateKey and DawnFadeRateKey hold older rate values, default 5, read only for
        // the conversion below.
        int volumeFadeRat = sharedPreferences.getInt("VolumeFadeRateKey", 5);
        int dawnFadeRat = sharedPreferences.getInt("DawnFadeRateKey", 5);
        int volumeFadeRateSecondsInt = sharedPreferences.getInt("VolumeFadeRateKeySeconds", getResources().getInteger(R.integer.MyPREFS_VolumeFadeRate_SECONDS_default));
        int dawnFadeRateSecondsInt = sharedPreferences.getInt("DawnFadeRateKeySeconds", getResources().getInteger(R.integer.MyPREFS_DawnFadeRate_SECONDS_default));
        boolean instantFadeOnSnoozeChecked = sharedPreferences.getBoolean("InstantFadeOnSnoozeKey", getResources().getBoolean(R.bool.MyPREFS_InstantFadeOnSnooze_default));
        boolean resetDawnOnSnoozeChecked = sharedPreferences.getBoolean("ResetDawnOnSnoozeKey", getResources().getBoolean(R.bool.MyPREFS_ResetDawnOnSnooze_default));
        int maxVolume = sharedPreferences.getInt("MaxVolumeKey", getResources().getInteger(R.integer.MyPREFS_MaxVolume_default));
        boolean vibrateChecked = sharedPreferences.getBoolean("VibrateKey", getResources().getBoolean(R.bool.MyPREFS_VibrateKey_default));
        boolean format24HrChecked = sharedPreferences.getBoolean("Format24HrKey", DateFormat.is24HourFormat(context));
        boolean disableAlarmNotSetNotiChecked = sharedPreferences.getBoolean("DisableAlarmNotSetNotiKey", getResources().getBoolean(R.bool.MyPREFS_DisableAlarmNotSetNotiKey_default));
        boolean disableNextAlarmNotiChecked = sharedPreferences.getBoolean("DisableNextAlarmNotiKey", getResources().getBoolean(R.bool.MyPREFS_DisableNextAlarmNotiKey_default));
        boolean autoSortChecked = sharedPreferences.getBoolean("AutoSortKey", autoSortDefault);
        boolean swipeToDeleteChecked = sharedPreferences.getBoolean("SwipeToDeleteKey", getResources().getBoolean(R.bool.MyPREFS_SwipeToDeleteKey_default));
        boolean dragToReorderChecked = sharedPreferences.getBoolean("DragToReorderKey", getResources().getBoolean(R.bool.MyPREFS_DragToReorderKey_default));
        boolean oneStepDismissChecked = sharedPreferences.getBoolean("OneStepDismissKey", getResources().getBoolean(R.bool.MyPREFS_OneStepDismissKey_default));
        boolean autoDownloadNewSongsChecked = sharedPreferences.getBoolean("AutoDownloadKey", getResources().getBoolean(R.bool.MyPREFS_AutoDownloadKey_default));
        boolean autoAddNewUserSongsChecked = sharedPreferences.getBoolean("AutoAddRandomKey", getResources().getBoolean(R.bool.MyPREFS_AutoAddRandomKey_default));
        // Converts the legacy fade rate settings into seconds
        if (!sharedPreferences.contains("VolumeFadeRateKeySeconds")) {
            try {
                // Example: rate 5 gives 25 / 25 / 0.3, about 3.333, and 100 / 3.333 rounds to 30
                // seconds; rate 10 gives 13.33 and 7.5, rounding to 8; rate 0 gives 0 and falls to
                // 750 seconds.
                double fadeTimeSecondsFloat_east = volumeFadeRat * volumeFadeRat / 25.0 / 0.3;
                volumeFadeRateSecondsInt = (int) Math.round(fadeTimeSecondsFloat_east > 0.0 ? 100.0 / fadeTimeSecondsFloat_east : 750.0);
            } catch (Exception ex) {
                ex.getMessage();
                AlarmUtils.stackTraceToString(ex);
                AlarmHelper.showToast(context, getString(R.string.For_example_a_fade_rate_of_5), Toast.LENGTH_LONG);

                volumeFadeRateSecondsInt = 30;
            }
        }
        if (!sharedPreferences.contains("DawnFadeRateKeySeconds")) {
            try {
                // Example: rate 5 gives 1 × 0.0015 / 0.3 = 0.005, and 1 / 0.005 = 200, times 0.91
                // = 182 seconds; rate 0 gives -0.91, rounding to -1, whose log is NaN and casts to
                // a progress of 0.
                double fadeTimeSecondsFloat_east_2 = dawnFadeRat * dawnFadeRat / 25.0 * 0.0015 / 0.3;
                dawnFadeRateSecondsInt = (int) Math.round((fadeTimeSecondsFloat_east_2 > 0.0 ? 1.0 / fadeTimeSecondsFloat_east_2 : -1.0) * 0.91);
                if (dawnFadeRateSecondsInt > 0) {
                    getResources().getQuantityString(R.plurals.seconds, dawnFadeRateSecondsInt, dawnFadeRateSecondsInt);
                } else {
                    getString(R.string.Never);
                }
            } catch (Exception ex) {
                ex.getMessage();
                AlarmUtils.stackTraceToString(ex);
                dawnFadeRateSecondsInt = 180;
            }
        }
        ((CheckBox) view.findViewById(R.id.checkBoxShowSongName)).setChecked(showSongNameChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxShowVolumeSlider)).setChecked(showVolumeSliderChecked);
        ((EditText) view.findViewById(R.id.editTextSnoozeLength)).setText(String.valueOf(snoozeLengthInt));
        ((EditText) view.findViewById(R.id.editTextSilenceAfter)).setText(String.valueOf(silenceAfterInt));
        ((CheckBox) view.findViewById(R.id.checkBoxKeepOnUntilDismissed)).setChecked(keepAwakeChecked);
        ((SeekBar) view.findViewById(R.id.seekBarVolumeFadeRate)).setProgress((int) (Math.log(volumeFadeRateSecondsInt) * 100));
        ((SeekBar) view.findViewById(R.id.seekBarDawnFadeRate)).setProgress((int) (Math.log(dawnFadeRateSecondsInt) * 100));
        ((CheckBox) view.findViewById(R.id.checkBoxInstantFadeOnSnooze)).setChecked(instantFadeOnSnoozeChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxResetDawnOnSnooze)).setChecked(resetDawnOnSnoozeChecked);
        ((SeekBar) view.findViewById(R.id.seekBarMaxVolume)).setProgress(maxVolume);
        ((CheckBox) view.findViewById(R.id.checkBoxVibrate)).setChecked(vibrateChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxFormat24Hr)).setChecked(format24HrChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxDisableAlarmNotSetNoti)).setChecked(disableAlarmNotSetNotiChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxDisableNextAlarmNoti)).setChecked(disableNextAlarmNotiChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxAutoSort)).setChecked(autoSortChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxSwipeToDelete)).setChecked(swipeToDeleteChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxDragToReorder)).setChecked(dragToReorderChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxOneStepDismiss)).setChecked(oneStepDismissChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxAutoDownloadNewSongs)).setChecked(autoDownloadNewSongsChecked);
        ((CheckBox) view.findViewById(R.id.checkBoxAutoAddNewSongsToRandom)).setChecked(autoAddNewUserSongsChecked);
        ((EditText) view.findViewById(R.id.editTextVolumeFadeInTime)).setText(String.valueOf(volumeFadeRateSecondsInt));
        ((EditText) view.findViewById(R.id.editTextDawnFadeInTime)).setText(String.valueOf(dawnFadeRateSecondsInt));
        // With auto sort on the drag box is disabled, the same rule onCreate uses when it turns
        // dragging off.
        if (autoSortChecked) {
            dragToReorderCheckBox.setEnabled(false);
        }
        // With keep-on ticked the Silence After field starts disabled, as checkBoxKeepOnOnClick
        // keeps it.
        if (keepAwakeChecked) {
            silenceAfter.setEnabled(false);
        }
        // These listeners are registered after the saved values are filled in, so filling triggers
        // none of them; the two set earlier on the song-name and volume-slider boxes do fire when
        // setChecked changes their state.
        AlarmCheckedListener checkedListener = new AlarmCheckedListener(this, 2);
        autoSort.setOnCheckedChangeListener(checkedListener);
        swipeToDeleteCheckBox.setOnCheckedChangeListener(checkedListener);
        dragToReorderCheckBox.setOnCheckedChangeListener(checkedListener);
        // Each seek bar listener gets its own text field, with mode 0 for volume fade and mode 1
        // for dawn fade.
        volumeFadeRate.setOnSeekBarChangeListener(new VolumeSeekListener(this, volumeFadeRateText, volumeFadeRate, 0));
        dawnFadeRate.setOnSeekBarChangeListener(new VolumeSeekListener(this, dawnFadeRateText, dawnFadeRate, 1));
        isOneStepDismiss.setOnCheckedChangeListener(new AlarmCheckedListener(this, 3));
        editButton.setOnClickListener(new AlarmMenuClickListener(this, 0));
        this.dialog.show();
    }

    /**
     * Posts recreateRunnable to a new Handler, so it runs after the current message finishes; the
     * calling thread must have a Looper.
     */
    public final void scheduleRefresh() {
        new Handler().post(this.recreateRunnable);
    }

    /**
     * finish inside changeLocale does not stop this method, so the analytics event is still sent
     * afterwards.
     */
    @Override
    public final void onOtherLanguageSelected(String currentLocaleString) {
        changeLocale(currentLocaleString);
        stateTracker.sendAnalyticsEvent("Language Changed to Other.", null, "Uri 1", 0L);
    }

    /**
     * Runs only while the list has attached children. The adapter's last index is used as a child
     * index, and getChildAt returns null when it is beyond the attached children, in which case
     * the ad's top stands in for the last row's bottom.
     */
    public final void adjustAdLayout() {
        ViewGroup.MarginLayoutParams recyclerViewLayoutParams = (ViewGroup.MarginLayoutParams) this.alarmListView.getLayoutParams();
        if (this.alarmListView.getChildCount() > 0) {
            RecyclerView recyclerView = this.alarmListView;
            ArrayList alarms = alarmAdapter.alarms;
            int itemCount = alarms != null ? alarms.size() : 0;
            int lastItemPosition = itemCount - 1;
            View lastItemView = recyclerView.getChildAt(lastItemPosition);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int[] adViewInScreen = new int[2];
            adView.getLocationOnScreen(adViewInScreen);

            int textHeadingBottom = lastItemView != null ? lastItemView.getBottom() + recyclerViewLayoutParams.topMargin : adView.getTop();
            Math.min(textHeadingBottom, adView.getTop());
            int adHeightGuess = adView.getHeight();

            // We do not get the answer until the ad is actually showing on the screen...
            if (adHeightGuess > 0) {
                SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                int adjustedAdHeightGuess = adHeightGuess + (int) (alarmAdapter.density * 9.0F);
                int currentOrientation = getResources().getConfiguration().orientation;
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    prefs.edit().putInt("adHeightGuessLandscape", adjustedAdHeightGuess).apply();
                } else {
                    prefs.edit().putInt("adHeightGuessPortrait", adjustedAdHeightGuess).apply();
                }
            }

            AlarmListActivity context = this.activity;
            Resources resources = context.getResources();
            int navBarHeight = 0;
            // Bar heights come from the system dimension resources and stay 0 when a resource is
            // absent.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            int statusHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = getResources().getDimensionPixelSize(resourceId);
            }
            Rect safeAreaRect = new Rect();
            Window window = context.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(safeAreaRect);
            // Example: visible frame 2200, status 66, navigation 132 and list top 150 give 2200 -
            // 66 - 132 - 150 - 16 = 1836.
            int adjustedHeight = safeAreaRect.height() - statusHeight - navBarHeight - this.alarmListView.getTop() - 16;

            if (lastItemView != null) {
                // Example: last row top 900, ad height 138 and density 2.75 give 900 + 138 - 93 =
                // 945; with 1836 as the adjusted height the bottom becomes the larger of that and
                // textHeadingBottom. setBottom moves the frame only until the next layout pass
                // sets it again.
                int adTopTest2 = lastItemView.getTop() + adView.getHeight() - (int) (alarmAdapter.density * 34.0F);
                int newRecordBottom = Math.max(textHeadingBottom, adTopTest2 > adjustedHeight ? adTopTest2 : adjustedHeight);
                lastItemView.setBottom(newRecordBottom);
            }

            int adTop = adView.getTop();
            int adBottom = adView.getBottom();
            Object top;
            if (lastItemView != null) {
                top = lastItemView.getTop() + adView.getHeight();
            } else {
                top = " null view ";
            }
            Objects.toString(top);
            int firstScrollViewTop = this.alarmListView.getTop();
            safeAreaRect.height();
        }
    }

    /**
     * The single-argument form posts the layout runnable at 200 and 500 ms, like the other layout
     * change callbacks.
     */
    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Handler handler = refreshHandler;
        final AlarmListRunnable refreshRunnable = layoutRunnable;
        handler.postDelayed(refreshRunnable, 200);
        handler.postDelayed(refreshRunnable, 500);
    }

    /**
     * Results for the two registered launchers go to their own callbacks; this override only
     * passes other results to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
