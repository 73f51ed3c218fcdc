/*
 * Edits one alarm, either a new one when the launching intent's "id" extra is -1 or a stored one
 * loaded by that id. onCreate builds the screen, adds an ad banner and wires listeners; pickers,
 * dialogs and the name watcher write their choices into the static pendingAlarm, and onResume
 * copies pendingAlarm back into the controls. saveAlarm, which runs on Save, Up, Preview and every
 * pause except a cancelled creation, copies the controls and pendingAlarm's tone, picture and
 * volume into the static currentAlarm, inserts or updates its row and reschedules alarms. Messages
 * for the next screen ride on the intent as "Toast_Extra" and "Toast_Screen". The rest resolves
 * picked audio and image URIs to playable paths and decodes downsampled previews.
 */
package com.caldatra.woodlandalarmclock;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.Installation.DownloadJobService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import app.alarm.AdStateListener;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import app.alarm.AlarmUtils;
import app.alarm.DetailsCheckedListener;
import app.alarm.DetailsClickListener;
import app.alarm.DialogClickListener;
import app.alarm.RingtoneTitleTask;
import app.alarm.ScrollHintRunnable;
import app.alarm.SystemHelper;
import app.alarm.TimeChangedListener;

import app.alarm.sound.AlarmHostActivity;
import app.alarm.sound.AlarmSwipeCallback;
import app.alarm.sound.AlarmToneErrorDialog;
import app.alarm.sound.DetailsDialogHost;
import app.alarm.sound.MediaTypeDialogFragment;
import app.alarm.sound.OKListener;
import app.alarm.sound.RandomSongPickerDialog;
import app.alarm.sound.SoundPickerDialog;
import app.alarm.sound.SoundPickerDialog2;
import app.alarm.sound.YesNoListener;

import app.assets.DownloadScheduler;
import app.ui.VolumeSeekListener;
import app.util.BackgroundResizer;
import app.util.FileUtils;

import ui.ActivityHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The deprecation suppression covers the older platform calls that the SDK checks below still
 * select, such as setCurrentHour, getCurrentMinute and Configuration.locale.
 */
@SuppressWarnings("deprecation")
public class AlarmDetailsActivity extends FragmentActivity implements YesNoListener, AlarmSwipeCallback, AlarmHostActivity, DetailsDialogHost, OKListener {
	/**
	 * The alarm that saveAlarm writes to the database; it is static, so it outlives this instance
	 * and is shared with anything else that reads the class field.
	 */
	public static AlarmSettings currentAlarm;
	/**
	 * Working copy of choices made away from the plain controls (tone URI and label, picture path,
	 * volume, typed name); onResume pushes it into the controls and readFormIntoAlarm pulls the
	 * tone, picture and volume fields from it.
	 */
	public static AlarmSettings pendingAlarm;

	public static final AlarmHelper appState = AlarmHelper.getInstance();
	/**
	 * One shared player used for sound previews; onPause, onDestroy and onToneSelected stop and
	 * reset it when it is playing.
	 */
	public static final MediaPlayer previewPlayer = AlarmHelper.getEffectPlayer();
	/**
	 * Holds this instance for lambdas and anonymous classes, where a bare this would name the
	 * inner object.
	 */
	public final AlarmDetailsActivity activity = this;
	public final SoundPickerDialog2 soundDialog = new SoundPickerDialog2();
	/**
	 * These four dialogs are stored in AlarmHelper statics, three of them created on first need,
	 * so every instance of this screen reuses the same fragments; isAdded is checked before each
	 * show to avoid showing one twice.
	 */
	public final MediaTypeDialogFragment dfOtherMedia;
	public final RandomSongPickerDialog dfRandomSong;
	public final SoundPickerDialog dfBackgroundPicker;
	public final AlarmToneErrorDialog dfWarning;

	/**
	 * Stays false until the end of onResume, after the controls have been filled from
	 * pendingAlarm.
	 */
	public boolean controlsInitialized;
	public final FragmentManager fragmentManager;
	public AlarmDatabase database;

	/**
	 * Request codes checked in onActivityResult; only PICK_IMAGE_REQUEST is started from this
	 * class.
	 */
	private final static int RINGTONE_CHOOSER = 1;
	private final static int URI_LOADER = 2;
	private final static int PICK_IMAGE_REQUEST = 3;

	/**
	 * Permission request codes; onRequestPermissionsResult uses them to re-run the selection that
	 * asked for the permission.
	 */
	private final static int READ_PERMISSION_FOR_BACKGROUND_PICTURE_REQUEST = 514;
	private final static int READ_PERMISSION_FOR_OTHER_MUSIC_REQUEST = 515;

	public TextView toneLabel;
	public TextView pictureLabel;
	public SeekBar volumeSeekBar;
	public ScrollView scrollView;
	public FastAlphaLinearLayout ringtoneContainer;
	public TimePicker timePicker;
	public EditText nameEditText;
	public Switch weeklySwitch;
	public Switch sundaySwitch;
	public Switch mondaySwitch;
	public Switch tuesdaySwitch;
	public Switch wednesdaySwitch;
	public Switch thursdaySwitch;
	public Switch fridaySwitch;
	public Switch saturdaySwitch;
	public MenuItem saveMenuItem;
	public Button saveButton;
	/**
	 * Check listeners carry an index: 0 for the weekly switch, then 1 to 7 for Sunday through
	 * Saturday, matching the construction order below.
	 */
	public final DetailsCheckedListener weeklyCheckListener;
	public final DetailsCheckedListener sundayCheckListener;
	public final DetailsCheckedListener mondayCheckListener;
	public final DetailsCheckedListener tuesdayCheckListener;
	public final DetailsCheckedListener wednesdayCheckListener;
	public final DetailsCheckedListener thursdayCheckListener;
	public final DetailsCheckedListener fridayCheckListener;
	public final DetailsCheckedListener saturdayCheckListener;
	public final DetailsClickListener dayClickListener;

	public final TextWatcher nameTextWatcher;

	public final TextView.OnEditorActionListener nameEditorActionListener;
	public AlphaAnimation blinkAnimation;

	public AlarmUtils dcrAnalytics;

	public AdView dcrAdView;

	public DownloadScheduler assetDownloader;

	public View tinyPixelAd;

	public long creationTime;

	/**
	 * Hides the soft keyboard of whatever view has focus; with no focused view or no window token
	 * nothing happens, and any exception is swallowed.
	 */
	public static void hideKeyboard(Activity activity2) {
		InputMethodManager imm = (InputMethodManager) activity2.getSystemService(Activity.INPUT_METHOD_SERVICE);
			try {
				if (activity2.getCurrentFocus() != null && activity2.getCurrentFocus().getWindowToken() != null)
					imm.hideSoftInputFromWindow(activity2.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ignored) {}
	}
	
	/**
	 * Turns the gap to nextAlarmMillis into whole days, hours and minutes and toasts it. For a gap
	 * of 90061 seconds: minutes 90061/60 = 1501, 1501 % 60 = 1; hours 90061/3600 = 25, 25 % 24 =
	 * 1; days 90061/86400 = 1, giving the next-alarm text followed by 1 day 1 hour 1 minute with
	 * the singular words.
	 */
	public static void showTimeUntilNextAlarm(long nextAlarmMillis, Context context) {
		int nextAlarmDuration = (int) ((nextAlarmMillis - System.currentTimeMillis()) / 1000);
		int minutesLong = nextAlarmDuration / 60 % 60;
		int hoursLong = nextAlarmDuration / 3600 % 24;
		int daysLong = nextAlarmDuration / 86400;
		String minutes = Integer.toString(minutesLong);
		String hours = Integer.toString(hoursLong);
		String days = Integer.toString(daysLong);
		String daysString;
		String hoursString;
		// Zero days and zero hours add no text at all, so a gap under an hour reads only as
		// minutes; the singular word is chosen only for a count of exactly 1.
		if (daysLong == 0)
			daysString = "";
		else if (daysLong == 1)
				daysString = days + " " + context.getString(R.string.day) + " ";
			else
				daysString = days + " " + context.getString(R.string.days) + " ";

		if (hoursLong == 0)
			hoursString = "";
		else if (hoursLong == 1)
				hoursString = hours + " " + context.getString(R.string.hour) + " ";
			else
				hoursString = hours + " " + context.getString(R.string.hours) + " ";

		// Unlike days and hours, minutes are always printed, so a gap of 30 seconds shows 0
		// followed by the plural word.
		String minutesString;
		if (minutesLong == 1)
			minutesString = context.getString(R.string.minute);
		else
			minutesString = context.getString(R.string.minutes);

		// Up to and including 7 whole days the countdown is shown; a larger gap is reported as no
		// alarm set instead.
		if (daysLong <= 7) {
			AlarmHelper.showToast(context,context.getString(R.string.Next_alarm_in) + " " + daysString + hoursString + minutes + " " + minutesString, Toast.LENGTH_SHORT);
		} else {
			AlarmHelper.showToast(context,context.getString(R.string.Alarm_not_set), Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Returns a power-of-two sample size for BitmapFactory, driven by the dimension in which the
	 * image is relatively larger than the target. Example: a 4000 wide by 3000 high image for 600
	 * by 400: 0.75 > 0.667 picks height, halfHeight 1500; 1500 > 400 gives 2, 750 > 400 gives 4,
	 * 375 stops, so 4. An image already within the target returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    // Comparing aspect ratios picks the dimension that will still exceed the target after the
	    // other one fits, so the decoded bitmap is never smaller than needed in both directions.
	    if ((float) height / width > (float) reqHeight / reqWidth) {

	        final int halfHeight = height / 2;

	        // Doubles inSampleSize until the sampled half height fits the requested height.
	        while ((halfHeight / inSampleSize) > reqHeight) {
	            inSampleSize *= 2;
	        }
	    } else {
	        final int halfWidth = width / 2;

	        // Doubles inSampleSize until the sampled half width fits the requested width.
	        while ((halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}
	
	/**
	 * Only fields are prepared here; views do not exist until onCreate calls setContentView, so
	 * everything that touches them waits until then.
	 */
	public AlarmDetailsActivity() {
		super();
		// Create-once pattern: the first instance makes the dialog and stores it in AlarmHelper,
		// later instances reuse it.
		if (AlarmHelper.mediaTypeDialog == null)
			AlarmHelper.mediaTypeDialog = new MediaTypeDialogFragment();
		dfOtherMedia = AlarmHelper.mediaTypeDialog;
		dfRandomSong = new RandomSongPickerDialog();
		if (AlarmHelper.soundPickerDialog == null)
			AlarmHelper.soundPickerDialog = new SoundPickerDialog();
		dfBackgroundPicker = AlarmHelper.soundPickerDialog;
		if (AlarmHelper.alarmToneErrorDialog == null)
			AlarmHelper.alarmToneErrorDialog = new AlarmToneErrorDialog();
		dfWarning = AlarmHelper.alarmToneErrorDialog;
		controlsInitialized = false;
		fragmentManager = getSupportFragmentManager();
		tutorialScrolled = false;
		// The click listener for every day switch shares index 0, while weekly, preview, ringtone
		// and picture clicks get their own listeners with indexes 1 to 4 in onCreate.
		dayClickListener = new DetailsClickListener(this, 0);
		weeklyCheckListener = new DetailsCheckedListener(this, 0);
		sundayCheckListener = new DetailsCheckedListener(this, 1);
		mondayCheckListener = new DetailsCheckedListener(this, 2);
		tuesdayCheckListener = new DetailsCheckedListener(this, 3);
		wednesdayCheckListener = new DetailsCheckedListener(this, 4);
		thursdayCheckListener = new DetailsCheckedListener(this, 5);
		fridayCheckListener = new DetailsCheckedListener(this, 6);
		saturdayCheckListener = new DetailsCheckedListener(this, 7);
		// Typed names go to pendingAlarm, which onResume shows again.
		nameTextWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
			public void onTextChanged(CharSequence text, int start, int before, int count) {}
			public void afterTextChanged(Editable text) { pendingAlarm.soundDescription = text.toString(); }
		};
		// Done on the keyboard closes it and leaves the name field.
		nameEditorActionListener = (view, actionId, event) -> {
			if (actionId != EditorInfo.IME_ACTION_DONE) return false;
			hideKeyboard(this);
			view.clearFocus();
			return true;
		};
	}
	
	@Override
	public void onBackPressed() {
		// Sets the message for the list screen before leaving. Toast_Screen 1 stops onPause from
		// showing the message here, and the cancelled-creation text makes onPause skip saving, so
		// backing out of a new alarm stores nothing.
		getIntent().putExtra("restartTutorialExtra", true);
		// Once saveAlarm has inserted a row it writes the new id into the intent, so after any
		// save this test takes the saved branch even for a screen opened to create an alarm.
		if (getIntent().getExtras().getLong("id") != -1) {
			getIntent().putExtra("Toast_Extra", getString(R.string.Alarm_saved))
					.putExtra("Toast_Screen",1);
		} else {
			getIntent().putExtra("Toast_Extra", getString(R.string.Create_Alarm_Canceled))
					.putExtra("Toast_Screen",1);
		}
		setResult(RESULT_OK, getIntent());
		super.onBackPressed();
	}

	/**
	 * On Android 8 and higher a rotation is handled here, so the background is swapped for the
	 * picture matching the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			loadBackgroundImage();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flag and navigation bar colour are set before super.onCreate so they are in
		// place when the window is first drawn.
		creationTime = System.currentTimeMillis();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setNavigationBarColor(getResources().getColor(R.color.Black));
		// Light navigation bar on Samsung devices running Android 9 and higher.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			if ("samsung".equals(Build.BRAND.toLowerCase())) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		}
		super.onCreate(savedInstanceState);
		dcrAnalytics = new AlarmUtils(this);
		database = AlarmDatabase.getInstance(activity);
		controlsInitialized = false;
		// A stored language code overrides the locale before setContentView, so the inflated
		// layout and the strings looked up below already use it. An empty code falls back to the
		// system language, then to "en"; failures leave the locale as it was.
		SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		if (prefs.contains("LocaleKey")) {
			String loc = prefs.getString("LocaleKey", Locale.getDefault().getLanguage());
			try {
				if (loc == null || loc.isEmpty())
					loc = Resources.getSystem().getConfiguration().locale.getLanguage();
				if (loc == null || loc.isEmpty())
					loc = "en";
				Locale locale = new Locale(loc);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getResources().updateConfiguration(config, getResources().getDisplayMetrics());
			} catch (Exception ignored) {}
		}
		// requestWindowFeature must run before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		// The banner is built in code and added to whichever root layout was inflated, pinned to
		// the bottom edge.
		dcrAdView = new AdView(activity);
		dcrAdView.setAdSize(AlarmUtils.computeAdSize(this));
		dcrAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		SharedPreferences prefsApp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editorApp = prefsApp.edit();
		dcrAdView.setAdListener(new AdStateListener(this, prefsApp, editorApp, 0));
		// A stored flag swaps in an alternate layout whose root is a RelativeLayout; the class
		// checks below decide how the banner is attached to either root.
		boolean isCrash = prefsApp.getBoolean("LGCrashKey",false);
        if (isCrash) {
			setContentView(R.layout.activity_details_lg);
			dcrAnalytics.sendAnalyticsEvent("AD ConstraintLayout Replaced with RelativeLayout!", null, "", 0);
		}
        else
			setContentView(R.layout.activity_details);
		RelativeLayout ll = null;
		FastAlphaConstraintLayout cl = null;
		View v = findViewById(R.id.alarm_details_layout);
        // The root class is compared exactly, so a root of any other class gets no banner and,
        // further down, no Monday-first reordering.
        if (v.getClass().equals(FastAlphaConstraintLayout.class)) {
			cl = (FastAlphaConstraintLayout) findViewById(R.id.alarm_details_layout);
			ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, -2);
			params.bottomToBottom = 0;
			params.leftToLeft = 0;
			params.rightToRight = 0;
			cl.addView(dcrAdView, params);
			dcrAdView.setId(R.id.adViewAD);
		} else if (v.getClass().equals(RelativeLayout.class)) {
			ll = (RelativeLayout) findViewById(R.id.alarm_details_layout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
			ll.addView(dcrAdView, params);
		}
		// An ad is requested only when the stored "AdHolidayUntilKey" time is still in the future
		// is false; any exception here leaves the banner empty without stopping the screen.
		try {
			AdRequest.Builder requestBuilder = new AdRequest.Builder();
			final AdRequest adRequest = requestBuilder.build();
			long timeUntil = prefsApp.getLong("AdHolidayUntilKey", 0);
			long currentTime = System.currentTimeMillis();
			boolean isHoliday = timeUntil > currentTime;
			String lpString = dcrAnalytics.getUserIds()[0] + "-" + dcrAnalytics.getUserIds()[1];
			// Two specific user id pairs are always treated as being in the ad holiday.
			if ("45750-25350".equals(lpString) || "787627-498151".equals(lpString))
				isHoliday = true;
			if (!isHoliday) {
				dcrAdView.loadAd(adRequest);
			}
		} catch (Exception ignored) {}

		if (AlarmHelper.assetInstaller == null)
			AlarmHelper.assetInstaller = new DownloadScheduler();
		assetDownloader = AlarmHelper.assetInstaller;
		// A background asset download is scheduled only when no download job is already pending,
		// so reopening this screen does not queue duplicates.
		if (!DownloadJobService.isDownloadJobPending(activity))
				assetDownloader.scheduleDownload(false, false, activity, new String[0]);
		long timeStamp = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("downloadSyncDateKey", -1L);
		int scrollDownShownCount = getSharedPreferences("MyPrefs", MODE_PRIVATE).getInt("scrolldownShownCountKey", 0);
		// Counts how often the scroll-down hint was armed: only while the last download sync is
		// under 600000 ms (10 minutes) old or has never happened (-1), and at most twice, since
		// the counter stops at 2.
		if (((System.currentTimeMillis() - timeStamp) < 600000 || timeStamp == -1) && scrollDownShownCount < 2) {
			editorApp.putInt("scrolldownShownCountKey", scrollDownShownCount + 1);
			editorApp.apply();
		}
		pendingAlarm = AlarmHelper.loadSettings(activity);

		// getExtras() is used without a null check, so the launching intent must carry the "id"
		// extra; -1 means a new alarm.
		long id = getIntent().getExtras().getLong("id");

		// Each title falls back to a literal English text if the string lookup throws.
		if (id == -1) {
			try {
				getActionBar().setTitle(getString(R.string.Create_new_alarm));
			} catch (Exception ignored) {
				getActionBar().setTitle("Create New Alarm");
			}
		} else {
			try {
				getActionBar().setTitle(getString(R.string.Edit_alarm));
			} catch (Exception ignored) {
				getActionBar().setTitle("Edit Alarm");
			}
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);

		timePicker = (TimePicker) findViewById(R.id.alarm_details_time_picker);
		nameEditText = (EditText) findViewById(R.id.alarm_details_name);
		weeklySwitch = (Switch) findViewById(R.id.alarm_details_repeat_weekly);
		sundaySwitch = (Switch) findViewById(R.id.alarm_details_repeat_sunday);
		mondaySwitch = (Switch) findViewById(R.id.alarm_details_repeat_monday);
		tuesdaySwitch = (Switch) findViewById(R.id.alarm_details_repeat_tuesday);
		wednesdaySwitch = (Switch) findViewById(R.id.alarm_details_repeat_wednesday);
		thursdaySwitch = (Switch) findViewById(R.id.alarm_details_repeat_thursday);
		fridaySwitch = (Switch) findViewById(R.id.alarm_details_repeat_friday);
		saturdaySwitch = (Switch) findViewById(R.id.alarm_details_repeat_saturday);
		toneLabel = (TextView) findViewById(R.id.alarm_label_tone_selection);
		pictureLabel = (TextView) findViewById(R.id.alarm_label_picture_selection);
		ImageView pictureSample = (ImageView) findViewById(R.id.alarm_picture_sample);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBarMaxVolumeIndividual);
		scrollView = (ScrollView) findViewById(R.id.alarm_details_scrollView);
		ringtoneContainer = (FastAlphaLinearLayout) findViewById(R.id.alarm_ringtone_container);
		saveButton = (Button) findViewById(R.id.buttonSaveAlarm);

		// Blinking effect animation for the ringtone container.
		blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
		// Fades between half and full opacity forever, reversing each cycle; onResume starts it
		// only during the tutorial and onPause cancels it.
		blinkAnimation.setDuration(AlarmListActivity.animationDuration);
		blinkAnimation.setStartOffset(20);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		
		Locale locale = Locale.getDefault();
		Calendar.getInstance(locale);
		// Weeks starting on Monday move Sunday after Saturday.
		if (v.getClass().equals(FastAlphaConstraintLayout.class)){
			if (AlarmHelper.firstDayOfWeek == Calendar.MONDAY) {
				ConstraintLayout.LayoutParams paramsd = (ConstraintLayout.LayoutParams) mondaySwitch.getLayoutParams();
				paramsd.topToBottom = R.id.divider2;
				ConstraintLayout.LayoutParams paramse = (ConstraintLayout.LayoutParams) sundaySwitch.getLayoutParams();
				paramse.topToBottom = R.id.alarm_details_repeat_saturday;
				ConstraintLayout.LayoutParams paramsf = (ConstraintLayout.LayoutParams) findViewById(R.id.divider7).getLayoutParams();
				paramsf.topToBottom = R.id.alarm_details_repeat_sunday;
			}
		}
		
		weeklySwitch.setOnClickListener(new DetailsClickListener(this, 1));
		sundaySwitch.setOnClickListener(dayClickListener);
		mondaySwitch.setOnClickListener(dayClickListener);
		tuesdaySwitch.setOnClickListener(dayClickListener);
		wednesdaySwitch.setOnClickListener(dayClickListener);
		thursdaySwitch.setOnClickListener(dayClickListener);
		fridaySwitch.setOnClickListener(dayClickListener);
		saturdaySwitch.setOnClickListener(dayClickListener);
		Button previewButton = (Button) findViewById(R.id.buttonPreviewAlarm);
		previewButton.setOnClickListener(new DetailsClickListener(this, 2));
		// A stored 24-hour preference wins; without it the picker follows the system time format.
		timePicker.setIs24HourView(prefsApp.getBoolean("Format24HrKey", DateFormat.is24HourFormat(activity)));
				
		// Once the sample has its width, and whenever the width changes, the picture is drawn again.
		pictureSample.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// The sample is rebuilt only when the width actually changes, since its height is
			// computed from the width; a layout pass that only moves the view does nothing.
			if (right - left != oldRight - oldLeft) loadPictureSample(pendingAlarm.soundName);
		});
		
		// For a new alarm currentAlarm starts as a fresh AlarmSettings; for an existing one it is
		// read from the database, and the same row is also put in AlarmHelper.settings before
		// pendingAlarm is loaded again from AlarmHelper.
		if (id == -1) {
			currentAlarm = new AlarmSettings();
			pendingAlarm = AlarmHelper.loadSettings(activity);
		} else {
			currentAlarm = database.getAlarm(id);
			AlarmHelper.settings = database.getAlarm(id);
			pendingAlarm = AlarmHelper.loadSettings(activity);
		}

		ringtoneContainer.setOnClickListener(new DetailsClickListener(this, 3));
		
		FastAlphaLinearLayout pictureContainer = (FastAlphaLinearLayout) findViewById(R.id.alarm_picture_container);
		
		pictureContainer.setOnClickListener(new DetailsClickListener(this, 4));
		
		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));

		// The watcher is added only after pendingAlarm has its final value, because
		// afterTextChanged writes into pendingAlarm.
		nameEditText.removeTextChangedListener(null);
		nameEditText.addTextChangedListener(nameTextWatcher);
		
		nameEditText.setOnEditorActionListener(nameEditorActionListener);
		
		// Listeners are attached here but the switches only get their stored values in onResume,
		// so those setChecked calls also reach these listeners.
		weeklySwitch.setOnCheckedChangeListener(weeklyCheckListener);
		sundaySwitch.setOnCheckedChangeListener(sundayCheckListener);
		mondaySwitch.setOnCheckedChangeListener(mondayCheckListener);
		tuesdaySwitch.setOnCheckedChangeListener(tuesdayCheckListener);
		wednesdaySwitch.setOnCheckedChangeListener(wednesdayCheckListener);
		thursdaySwitch.setOnCheckedChangeListener(thursdayCheckListener);
		fridaySwitch.setOnCheckedChangeListener(fridayCheckListener);
		saturdaySwitch.setOnCheckedChangeListener(saturdayCheckListener);
		
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, 1));
		
		dcrAnalytics.sendAnalyticsEvent("DetailsActivity Opened", null, "Uri 1", 0);

		tinyPixelAd = findViewById(R.id.tiny_pixel_ad);
		// Both handlers are created at the end of onCreate; onPause and onDestroy drop everything
		// queued on them.
		handler = new Handler();
		tutorialHandler = new Handler();
		loadBackgroundImage();
	}

	public Handler handler;
	public Handler tutorialHandler;
	public boolean tutorialScrolled;
	public boolean flashState;

	/**
	 * Three runnables with kinds 0, 1 and 2; onResume posts the first after 600 ms and, in the
	 * tutorial, the second after 1000 ms.
	 */
	public final ScrollHintRunnable updateRunnable = new ScrollHintRunnable(this, 0);
	public final ScrollHintRunnable tutorialScrollRunnable = new ScrollHintRunnable(this, 1);
	public final ScrollHintRunnable delayedRunnable = new ScrollHintRunnable(this, 2);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.alarm_details, menu);
		// Kept so the tutorial path in onToneSelected can swap the save icon; it stays null until
		// the menu has been created.
		saveMenuItem = menu.findItem(R.id.action_save_alarm_details);
		return true;
	}

	@Override
	public void onDestroy() {
		// Teardown: stop any preview sound, release the bitmaps held by both image views, destroy
		// the banner and cancel all queued callbacks before the superclass finishes.
		final MediaPlayer mPlayer = previewPlayer;
		nameEditText.clearFocus();
		timePicker.clearFocus();
		// A player failure is not rethrown; it dumps the database and sends an analytics event
		// instead.
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.reset();
			}
		} catch (Exception ignored) { 
			database.dumpDatabase(false);
			dcrAnalytics.sendAnalyticsEvent("Caught Media Player Exception! d", null, "Uri 1", 0);
		}
		
		// Clearing the bitmaps drops the views' references to the large decoded images.
		ImageView background = (ImageView) findViewById(R.id.alarm_details_background);
		background.setImageBitmap(null);
		ImageView picSample = (ImageView) findViewById(R.id.alarm_picture_sample);
		picSample.setImageBitmap(null);

		dcrAdView.destroy();
		handler.removeCallbacksAndMessages(null);
		tutorialHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		// Both bitmaps are released; the background comes back on the next window focus change or
		// configuration change, and the sample on the next width change or selection.
		ImageView background = (ImageView) findViewById(R.id.alarm_details_background);
		background.setImageBitmap(null);
		ImageView picSample = (ImageView) findViewById(R.id.alarm_picture_sample);
		picSample.setImageBitmap(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Save and Up both save first, then warn when no weekday is enabled, otherwise on API
		// levels above 21 show how long until the earliest alarm; a value of Long.MAX_VALUE means
		// no alarm and shows nothing.
		if (itemId == R.id.action_save_alarm_details || itemId == android.R.id.home) {
			saveAlarm();
			if (!sundaySwitch.isChecked() && !mondaySwitch.isChecked() && !tuesdaySwitch.isChecked() && !wednesdaySwitch.isChecked()
					&& !thursdaySwitch.isChecked() && !fridaySwitch.isChecked() && !saturdaySwitch.isChecked()) {
					AlarmHelper.showToast(activity,getString(R.string.Warning_No_Days_Are_Set) ,Toast.LENGTH_LONG);
			} else if (android.os.Build.VERSION.SDK_INT > 21) {
				try {
					long nextAlarm = AlarmUtils.getEarliestAlarmTime(activity);
					long farFuture = Long.MAX_VALUE;
					if (nextAlarm < farFuture) {
						showTimeUntilNextAlarm(nextAlarm, activity);
					}
				} catch (Exception ignored){
					getIntent().putExtra("Toast_Extra",getString(R.string.Alarm_saved))
							.putExtra("Toast_Screen",1);
				}
			}

			// The list screen's message is chosen from the intent's "id", which saveAlarm has just
			// replaced with the inserted row id for a new alarm.
			if (getIntent().getExtras().getLong("id") == -1) {
				getIntent().putExtra("Toast_Extra",getString(R.string.New_alarm_created))
						.putExtra("Toast_Screen",1);
			} else {
				getIntent().putExtra("Toast_Extra",getString(R.string.Alarm_saved))
						.putExtra("Toast_Screen",1);
			}
			setResult(RESULT_OK, getIntent());
			finish();
		} else if (itemId == R.id.action_cancel_alarm_details) {
			// Cancel on a new alarm leaves with the cancelled-creation message, which also makes
			// onPause skip saving; on an existing alarm it deletes the row, cancelling scheduled
			// alarms before the delete and recomputing the next one after it.
			if (getIntent().getExtras().getLong("id") == -1) {
				getIntent().putExtra("Toast_Extra",getString(R.string.Create_Alarm_Canceled))
						.putExtra("Toast_Screen",1);
				setResult(RESULT_CANCELED, getIntent());
				finish();
			} else {
				SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("AlarmSavedAtKey", System.currentTimeMillis());
				editor.apply();
				getIntent().putExtra("Toast_Extra",getString(R.string.Alarm_deleted))
						.putExtra("Toast_Screen",1);
			AlarmManagerHelper.cancelAlarms(activity);
			database.deleteAlarm(getIntent().getExtras().getLong("id"));
			AlarmManagerHelper.refreshNextAlarm(activity);
			dcrAnalytics.sendAnalyticsEvent("Alarm Deleted in AlarmDetails.", null, AlarmUtils.buildDeviceInfo(activity), 0);
			setResult(RESULT_CANCELED, getIntent());
			finish();
			}
		}
		// Reached for every menu item, so each one also brings the list screen forward; SINGLE_TOP
		// with REORDER_TO_FRONT reuses a running instance instead of stacking a new one.
		Intent intent = new Intent(activity, AlarmListActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		MediaPlayer mPlayer = previewPlayer;
		hideKeyboard(this);
		// A message is shown here only when Toast_Screen is absent or not positive; values 1 and 2
		// mark messages meant for the list screen or the preview, so they stay on the intent.
		if (getIntent().hasExtra("Toast_Extra") &&
				!(getIntent().hasExtra("Toast_Screen") &&
						(getIntent().getIntExtra("Toast_Screen",0) > 0))) {
			String toastText = getIntent().getStringExtra("Toast_Extra");
			AlarmHelper.showToast(activity,toastText,Toast.LENGTH_LONG);
			getIntent().removeExtra("Toast_Extra");
			getIntent().removeExtra("Toast_Screen");
		}
		// Every pause saves the form, so leaving by any route keeps the edits, except leaving a new
		// alarm by Cancel or back, which stores nothing.
		if (!getString(R.string.Create_Alarm_Canceled).equals(getIntent().getStringExtra("Toast_Extra")))
			saveAlarm();
		// A preview must not keep sounding after the screen leaves the foreground.
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.reset();
			}
		} catch (Exception ignored) {
			database.dumpDatabase(false);
			dcrAnalytics.sendAnalyticsEvent("Caught Media Player Exception!", null, "Uri 1", 0);
		}
		dcrAdView.pause();
		// Pending scroll hints and the tutorial scroll would otherwise run against a paused
		// screen.
		handler.removeCallbacksAndMessages(null);
		tutorialHandler.removeCallbacksAndMessages(null);
		blinkAnimation.cancel();
		super.onPause();
	}
	
	/**
	 * The grant results are not read: the original selection is simply repeated, and it checks the
	 * permission again, opening the picker only if it is now granted.
	 */
	@Override
	public void onRequestPermissionsResult(int rc, String[] pp, int[] gr) {
		super.onRequestPermissionsResult(rc, pp, gr);
		switch (rc) {
			case READ_PERMISSION_FOR_BACKGROUND_PICTURE_REQUEST:
				// The literal "Choose from Gallery" is the path value onBackgroundSelected
				// branches on; the second argument is only the label shown.
				onBackgroundSelected("Choose from Gallery", getString(R.string.Choose_from_Gallery));
				break;
			case READ_PERMISSION_FOR_OTHER_MUSIC_REQUEST:
				onToneSelected(Uri.parse("Other_Media"),getString(R.string.Other_Media));
				break;
			default:
				break;
		   }
		}
	
	/**
	 * Fills every control from pendingAlarm, so edits made in pickers or earlier sessions
	 * reappear; onActivityResult runs before onResume, so a tone picked there shows up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AlarmHelper.infoDialogOpen = false;
		AlarmHelper.helpDialogOpen = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			timePicker.setMinute(pendingAlarm.minute);
			// The hour is reduced modulo 24 before it reaches the picker, so a stored 24 appears
			// as 0.
			timePicker.setHour(pendingAlarm.hour % 24);
		} else {
			timePicker.setCurrentMinute(pendingAlarm.minute);
			timePicker.setCurrentHour(pendingAlarm.hour % 24);	
		}

		nameEditText.setText(pendingAlarm.soundDescription);
		weeklySwitch.setChecked(pendingAlarm.repeatWeekly);
		sundaySwitch.setChecked(pendingAlarm.daysEnabled[0]);
		mondaySwitch.setChecked(pendingAlarm.daysEnabled[1]);
		tuesdaySwitch.setChecked(pendingAlarm.daysEnabled[2]);
		wednesdaySwitch.setChecked(pendingAlarm.daysEnabled[3]);
		thursdaySwitch.setChecked(pendingAlarm.daysEnabled[4]);
		fridaySwitch.setChecked(pendingAlarm.daysEnabled[5]);
		saturdaySwitch.setChecked(pendingAlarm.daysEnabled[6]);
		pictureLabel.setText(getToneDisplayName(activity, pendingAlarm.soundName));
		volumeSeekBar.setProgress(pendingAlarm.maxVolume);

		SharedPreferences dcrPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		try {
			// The default ringtone title is looked up once and cached under
			// "DefaultRingtoneTitle"; after that the cached value is only read, and a failed
			// lookup dumps the database and logs an event.
			if (dcrPrefs.contains("DefaultRingtoneTitle")) {
				getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("DefaultRingtoneTitle", "Default");
			} else {
				SharedPreferences.Editor editor;
				final Ringtone default_ringtone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_RINGTONE_URI);
					editor = dcrPrefs.edit();
					editor.putString("DefaultRingtoneTitle", default_ringtone.getTitle(this));
					editor.apply();
			}
		} catch (Exception dcrEx) {
			database.dumpDatabase(false);
			dcrAnalytics.sendAnalyticsEvent("Caught Error: AD.Resume, Default Ringtone Block! ", null, "Uri 1", 0);
		}
		
		// A stored label is shown directly; without one a background task fetches a title for the
		// label.
		String saved = pendingAlarm.soundLabel;
		if (saved != null)
			toneLabel.setText(getToneDisplayName(activity, saved));
		else
			new RingtoneTitleTask(new ActivityHolder(this)).execute(new Context[]{activity});
		
		controlsInitialized = true;
		dcrAdView.resume();
		handler.postDelayed(updateRunnable, 600);

		// The tutorial scroll and blinking ringtone box run only until a bird song has been
		// picked, which onToneSelected records by setting birdSongSelectedExtra.
		boolean isTutorial = getIntent().getBooleanExtra("isTutorial", false);
		boolean volumeSelected = getIntent().getBooleanExtra("birdSongSelectedExtra", false);
		if (isTutorial && !volumeSelected) {
			tutorialHandler.postDelayed(tutorialScrollRunnable, 1000);
			AlarmHelper.showToast(activity,getString(R.string.Next_scroll_down), Toast.LENGTH_SHORT);
			blinkAnimation.reset();
			blinkAnimation.startNow();
			ringtoneContainer.setBackgroundColor(0xFF33B5E5);
			ringtoneContainer.setAnimation(blinkAnimation);
		}

		// The Do Not Disturb text is written first and then replaced by the no-days warning when
		// all days are off, so the days warning takes precedence in the shared text view.
		updateDoNotDisturbWarning();
		if (areAllDaysUnchecked()) {
			TextView reservedTextView = (TextView) findViewById(R.id.textViewDoNotDisturb);
			reservedTextView.setText(R.string.Warning_No_Days_Are_Set);
		}
	}
	
	/**
	 * The first focus gain usually follows layout, so this call can build the background that
	 * loadBackgroundImage skipped while the view still had no size.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	        super.onWindowFocusChanged(hasFocus);
	        loadBackgroundImage();
	    }

	/**
	 * Saves the form, then asks the alarm service to ring now as a preview of this alarm.
	 * Toast_Screen 2 marks the message for the preview, so onPause leaves it alone.
	 */
	public void previewAlarmButton(View view) {
		if (getIntent().getExtras().getLong("id") == -1) {
			getIntent().putExtra("Toast_Extra",getString(R.string.New_alarm_created));
			getIntent().putExtra("Toast_Screen",2);
		} else {
			getIntent().putExtra("Toast_Extra",getString(R.string.Alarm_saved));
			getIntent().putExtra("Toast_Screen", 2);
		}
		saveAlarm();
		// Read after saveAlarm, so a new alarm already has its inserted id here and the preview
		// can refer back to that row.
		long id = getIntent().getExtras().getLong("id");
		Context context = activity;
		Intent triggered = new Intent(activity, AlarmService.class);
		// The current hour and minute become the trigger time, and the same Calendar is passed to
		// scheduleAlarmClock, so the preview fires at once.
		Calendar instanceNow = Calendar.getInstance();
		instanceNow.setTimeInMillis(System.currentTimeMillis());
		int minute = instanceNow.get(Calendar.MINUTE);
		int hour = instanceNow.get(Calendar.HOUR_OF_DAY);
		triggered.putExtra("name", currentAlarm.soundDescription);
		triggered.putExtra("timeHour", hour);
		triggered.putExtra("timeMinute", minute);
		// A tone set to "None" is passed on as that literal; a null soundUri adds no "alarmTone"
		// extra at all.
		if (currentAlarm.soundUri != null) {
			if (currentAlarm.soundUri.toString().equals("None") ) {
				triggered.putExtra("alarmTone", "None");
			} else {
				triggered.putExtra("alarmTone", currentAlarm.soundUri.toString());
			}
		}
		triggered.putExtra("alarmTitle", currentAlarm.soundLabel);
		triggered.putExtra("alarmBackground", currentAlarm.soundName);
		// The preview goes out with id -1 and the snooze and preview flags set, while the real row
		// id travels in "previewIdExtra".
		triggered.putExtra("id", -1L);
		triggered.putExtra("isSnooze", true);
		triggered.putExtra("isPreviewExtra", true);
		triggered.putExtra("previewIdExtra", id);
		triggered.putExtra("alarmVolume", currentAlarm.maxVolume);
		getIntent().hasExtra("Toast_Extra");
		// The message moves from this intent to the service intent and is removed here either way,
		// so onPause finds nothing to show.
		if ((getIntent().hasExtra("Toast_Extra")) && (getIntent().hasExtra("Toast_Screen")) && (getIntent().getIntExtra("Toast_Screen",0) == 2)) {
			triggered.putExtra("Toast_Extra", getIntent().getStringExtra("Toast_Extra"));
			triggered.putExtra("Toast_Screen", getIntent().getIntExtra("Toast_Screen",0));
		}
		getIntent().removeExtra("Toast_Extra");
		getIntent().removeExtra("Toast_Screen");
		int pIntentId = -1;
		int pIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
		// On Android 12 and higher a PendingIntent must state its mutability; FLAG_MUTABLE is
		// added to FLAG_UPDATE_CURRENT, which refreshes the extras of an existing intent with
		// request code -1.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			pIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

		PendingIntent intentId;
		// From Android 8 a foreground-service PendingIntent comes from SystemHelper; older
		// releases use a plain service PendingIntent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			intentId = SystemHelper.getForegroundServicePendingIntent(context, triggered,pIntentFlag);
		} else {
			intentId = PendingIntent.getService(context, pIntentId, triggered, pIntentFlag);
		}
		AlarmManagerHelper.scheduleAlarmClock(context,instanceNow, intentId);
		SharedPreferences prefsApp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		int totalClicks = prefsApp.getInt("AdsClickedKey", 0);
		prefsApp.getInt("AdsShownKey", 0);
		dcrAnalytics.sendAnalyticsEvent("Preview Clicked!", null, "Total Clicks: " + totalClicks, 0);
	}

	/**
	 * finish() is called first, but the pause that follows still runs saveAlarm again; that second
	 * save updates the same row, since currentAlarm.snoozeUntil then holds its id.
	 */
	public void saveAlarmButton(View view) {
		if (getIntent().getExtras().getLong("id") == -1) {
			getIntent().putExtra("Toast_Extra",getString(R.string.New_alarm_created))
					.putExtra("Toast_Screen",1);
		} else {
			getIntent().putExtra("Toast_Extra",getString(R.string.Alarm_saved))
					.putExtra("Toast_Screen",1);
		}
		saveAlarm();
		finish();
		Intent intent = new Intent(activity, AlarmListActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		setResult(RESULT_OK, getIntent());
	}
			
	/**
	 * Returns true only when the global "zen_mode" setting is 2, and writes the warning text or an
	 * empty string into the warning view. If the setting is missing, the view is left untouched
	 * and false is returned.
	 */
	public boolean updateDoNotDisturbWarning() {
		String doNotDisturbStatusWarning = "";
		try {
			int status = Settings.Global.getInt(getContentResolver(), "zen_mode");
			// zen_mode 2 means total silence.
			if (status == 2) {
				doNotDisturbStatusWarning = getString(R.string.Warning_Do_Not_Disturb_mode_set_to_Total_Silence);
				dcrAnalytics.sendAnalyticsEvent("Total Do Not Disturb Detected!", null, "", 0);
			}
			TextView reservedTextView = (TextView) findViewById(R.id.textViewDoNotDisturb);
			reservedTextView.setText(doNotDisturbStatusWarning);
			if (status == 2)
				return true;
		} catch (Settings.SettingNotFoundException ignored) {

		}
		return false;
	}

	/**
	 * Reads the switches rather than pendingAlarm, so it reflects the state on screen.
	 */
	public boolean areAllDaysUnchecked()
	{		
		return !sundaySwitch.isChecked() && !mondaySwitch.isChecked() && !tuesdaySwitch.isChecked() 
				&& !wednesdaySwitch.isChecked() && !thursdaySwitch.isChecked() && !fridaySwitch.isChecked() && !saturdaySwitch.isChecked();
	}

	/**
	 * The label and pendingAlarm.soundName are set before branching, so "Choose from Gallery"
	 * stays as the stored path until the gallery result replaces it in onActivityResult.
	 */
	public void onBackgroundSelected(String bgPath, String bgName) {
		pictureLabel.setText(bgName);
		pendingAlarm.soundName = bgPath;

		// "None" and "Random Daily Background" clear the sample through loadPictureSample; any
		// other value except "Choose from Gallery" is treated as an image path and previewed.
		if (!(bgPath.equals("None"))&&(!bgPath.equals("Random Daily Background"))) {
			if (!bgPath.equals("Choose from Gallery")) {
				loadPictureSample(bgPath);
			} else {
				String storagePermission = "";
				int minApi = Build.VERSION_CODES.M;
				// Below Android 6 there are no runtime permissions, so the picker opens straight
				// away.
				if (android.os.Build.VERSION.SDK_INT < minApi)
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
				if (android.os.Build.VERSION.SDK_INT >= minApi) {
					// Android 13 and higher use the narrower images permission and its own
					// message; earlier versions ask for external storage.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						storagePermission = Manifest.permission.READ_MEDIA_IMAGES;
					} else {
						storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
					}
					int dcrPermission;
					int permMsg;
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						permMsg = R.string.Please_allow_Read_Photos;
					} else {
						permMsg = R.string.Please_Check_Permissions;
					}
					dcrPermission = ContextCompat.checkSelfPermission(this, storagePermission);
					if (dcrPermission != PackageManager.PERMISSION_GRANTED) {
						// shouldShowRequestPermissionRationale returns false both before the first
						// request and after a permanent denial, so in those cases only the
						// explanatory dialog appears; when it returns true the request is made and
						// its result comes back through onRequestPermissionsResult.
						boolean should = ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission);
						if (should) {
							ActivityCompat.requestPermissions(this, new String[]{storagePermission}, READ_PERMISSION_FOR_BACKGROUND_PICTURE_REQUEST);
						} else {
							new AlertDialog.Builder(this)
									.setTitle(R.string.Missing_Permissions)
									.setMessage(permMsg)
									.setPositiveButton(R.string.OK, new DialogClickListener(0))
									.show();
						}
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, PICK_IMAGE_REQUEST);
					}

				}

			}
		} else {
			if (bgPath.equals("Random Daily Background"))
				loadPictureSample("Random Daily Background");
			else
				loadPictureSample(null);
		}
	}
	
	/**
	 * Called when the user has picked an alarm tone.
	 * @param rUri the picked tone, or null
	 * @param rTitle the title of the picked tone
	 */
	public void onToneSelected(Uri rUri, String rTitle) {
		// Handles a chosen tone: logs it, treats null as "Random Daily Song", routes "Other_Media"
		// to a permission check and media dialog, then stops any preview and stores the URI and a
		// display label in pendingAlarm.
		MediaPlayer mPlayer = previewPlayer;
		String uriLog;
		if (rUri != null) {
			uriLog = rUri.toString();
		} else {
			uriLog = "Null!";
		}
		Bundle eventParams = AlarmUtils.buildAnalyticsBundle("Uri: " + uriLog + ", Title: " + rTitle, uriLog, rTitle);
		dcrAnalytics.sendAnalyticsEvent("Tone Set!",eventParams,rUri != null ? rUri.toString() : "Null",0);

		if (rUri == null) {
			dcrAnalytics.sendAnalyticsEvent("onYesCombined got Null!", eventParams, "rUri is null",0);
			rUri = Uri.parse("Random Daily Song");
		}
		
		// "Other_Media" never changes the stored tone here; it only opens the media type dialog,
		// after the audio permission check on Android 6 and higher, and returns.
		if ("Other_Media".equals(rUri.toString())) {
			String storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
			int minApi = Build.VERSION_CODES.M;
			if (android.os.Build.VERSION.SDK_INT < minApi && !dfOtherMedia.isAdded()) {
				try {
					dfOtherMedia.show(fragmentManager, "dfOtherMedia");
				} catch (Exception dfException) {
				}
			}
			if (android.os.Build.VERSION.SDK_INT >= minApi) {
				// Android 13 and higher need READ_MEDIA_AUDIO; earlier versions use external
				// storage.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					storagePermission = Manifest.permission.READ_MEDIA_AUDIO;
				} else {
					storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
				}
				int dcrPermission;
				int permMsg;
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					permMsg = R.string.Please_allow_Read_Music;
				} else {
					permMsg = R.string.Please_Check_Permissions;
				}
				dcrPermission = ContextCompat.checkSelfPermission(this, storagePermission);
				if (dcrPermission != PackageManager.PERMISSION_GRANTED) {
					boolean should = ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission);
					if (should) {
						ActivityCompat.requestPermissions(this, new String[]{storagePermission}, READ_PERMISSION_FOR_OTHER_MUSIC_REQUEST);
					} else {
						new AlertDialog.Builder(this)
								.setTitle(R.string.Missing_Permissions)
								.setMessage(permMsg)
								.setPositiveButton(R.string.OK, new DialogClickListener(1))
								.show();
					}
				} else {
					MediaTypeDialogFragment df = dfOtherMedia;
					if (!df.isAdded()){
						try {
							df.show(fragmentManager, "dfOtherMedia");
						} catch (Exception dfException) {
						}
					}
				}
			}
			return;
		}
		
		// sessionFlag alternates between calls: the first random-song call sets it, shows the
		// picker and goes on to store the URI; the next call clears it and returns without storing
		// anything.
		if ("Random Daily Song".equals(rUri.toString())) {
			if (AlarmHelper.sessionFlag) {
				AlarmHelper.sessionFlag = false;
				return;
			}
			AlarmHelper.sessionFlag = true;
			RandomSongPickerDialog df = dfRandomSong;
			if (!df.isAdded()) {
				df.show(fragmentManager, "dfRandomSongPicker");
				dcrAnalytics.sendAnalyticsEvent("Displayed Random Song Picker!", null, "Uri 1",0);
			}
		}
		
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.reset();
			}	
		} catch (Exception ex) {
			database.dumpDatabase(false);
			dcrAnalytics.sendAnalyticsEvent("Caught Media Player Exception! y", null, "Uri 1", 0);
		}
		
		// Both the stored label and the visible label go through getToneDisplayName, so
		// "birdsong.mp3" becomes "Birdsong" unless a string resource matches first.
		pendingAlarm.soundUri = rUri;
		pendingAlarm.soundLabel = getToneDisplayName(activity, rTitle);
		toneLabel.setText(getToneDisplayName(activity, rTitle));

		// In the tutorial the save menu icon becomes an animation drawable and is started, and the
		// save button flashes forever, reversing each cycle; birdSongSelectedExtra stops onResume
		// from restarting the scroll hint.
		if (getIntent().getBooleanExtra("isTutorial", false)) {
			AlarmHelper.showToast(activity,getString(R.string.Finally_press_Save_Alarm), Toast.LENGTH_LONG);
			getIntent().putExtra("birdSongSelectedExtra", true);
			saveMenuItem.setIcon(R.drawable.ic_save_alarm_blinking);
			((AnimationDrawable) saveMenuItem.getIcon()).start();
			AlphaAnimation saveButtonFlasher = new AlphaAnimation(0.55f, 1.0f);
			saveButtonFlasher.start();
			saveButton.setBackgroundColor(0xFF33B5E5);
			saveButtonFlasher.setDuration(AlarmListActivity.animationDuration);
			saveButtonFlasher.setStartOffset(20);
			saveButtonFlasher.setRepeatMode(Animation.REVERSE);
			saveButtonFlasher.setRepeatCount(Animation.INFINITE);
			saveButton.startAnimation(saveButtonFlasher);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// Cancelled results change nothing. Each accepted case stores into pendingAlarm, which
		// onResume then shows.
		if (resultCode == RESULT_OK) {
			String filePath;
			FragmentManager fragmentManager = this.fragmentManager;
			AlarmToneErrorDialog errorDialog = dfWarning;
			Context context = activity;
			switch (requestCode) {				
			case RINGTONE_CHOOSER:
				Uri rUri = returnedIntent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null pick from the ringtone chooser means silence was chosen and is stored as
				// the literal "None".
				if (rUri == null) {
					pendingAlarm.soundUri = Uri.parse("None");
					break;
				}
				// The bare internal audio collection URI names no file, so a warning is shown and
				// the tone falls back to the default song under the app's music directory, or to a
				// fixed resource path when that lookup throws; "UseChooserKey" is then set in
				// preferences.
				if (rUri.toString().equals("content://media/internal/audio/media")) {
					if (!errorDialog.isAdded()) {
						try {
							AlarmHelper.setWarningText(getString(R.string.Please_Try_A_Different_File_Manager));
							errorDialog.show(fragmentManager, "dfWarning");
						} catch (Exception dfException) {
						}
					}
					try {
						File defaultTone = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString() + getResources().getString(R.string.Default_Song_Path_Suffix));
						pendingAlarm.soundUri = Uri.fromFile(defaultTone);
					} catch (Exception dcrEx) {
						try {
							File defaultTone = new File(getResources().getString(R.string.Default_Song_Filename_and_Path));
							pendingAlarm.soundUri = Uri.fromFile(defaultTone);
						} catch (Exception ex) {
						}
					}
					SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("UseChooserKey",true);
					editor.apply();
				} else if (rUri.toString().equals("content://settings/system/ringtone")) {
					pendingAlarm.soundUri = rUri;
				} else {
					filePath = getAudioPath(rUri);
					pendingAlarm.soundUri = filePath.startsWith("file://") ? Uri.parse(filePath) : rUri;
					// The label prefers the ringtone's own title; an empty or null title, or any
					// exception, falls back to a cleaned form of the URI string. The same pattern
					// repeats in every branch below.
					try {
						Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
						String title = alarmTone.getTitle(this);
						if ((title == null) || title.isEmpty()) {
							pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
							dcrAnalytics.sendAnalyticsEvent("Ringtone or Alarm Saved, but Title was Null!",null, "Uri 1",0);
						} else {
							pendingAlarm.soundLabel = getToneDisplayName(context, title);
							dcrAnalytics.sendAnalyticsEvent("Ringtone or Alarm Saved!",null, "Uri 1",0);
						}
					} catch (Exception dcrEx) {
						pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
						dcrAnalytics.sendAnalyticsEvent("Problem Saving Ringtone or Alarm!",null, "Uri 1",0);
					}
				}
				break;
			case URI_LOADER:
				// Content from that remote documents storage authority cannot be read as a local
				// file, so only a warning is shown.
				if (returnedIntent.getDataString().contains("content://com.google.android.apps.docs.storage")) {
					AlarmHelper.showToast(activity,getString(R.string.Warning_cant_load_remote_file__Please_select_file_from_Music_directory), Toast.LENGTH_LONG);
					AlarmHelper.showToast(activity,getString(R.string.Warning_cant_load_remote_file__Please_select_file_from_Music_directory), Toast.LENGTH_LONG);
				} else if (isPlayableAudio(returnedIntent.getData())) {
					filePath = FileUtils.getPath(this, returnedIntent.getData());
					if (returnedIntent.getData() != null && returnedIntent.getData().toString() != null &&
							returnedIntent.getData().toString().contains("content://com.android.externalstorage.documents")) {
						final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
						getContentResolver().takePersistableUriPermission(returnedIntent.getData(), takeFlags);
					}
					if ((filePath != null)) {
						try {
							File audioFile = new File(filePath);
							Uri uri = Uri.fromFile(audioFile);
							pendingAlarm.soundUri = uri;
							// The label keeps the leading slash:
							// "/storage/emulated/0/Music/song.mp3" shows as "/song.mp3".
							int start = filePath.lastIndexOf("/");
							int end = filePath.length();
							filePath = filePath.substring(start, end);
							toneLabel.setText(filePath);
						} catch (Exception ex) {
							pendingAlarm.soundUri = returnedIntent.getData();
						}
					} else {
						try {
							// Without a resolved path, the URI's own path is used as a file when
							// it exists; otherwise the content URI is kept as is.
							String filePath2 = returnedIntent.getData().getPath();
							File file = new File(filePath2);
							if (file.exists()) {
								Uri uri = Uri.fromFile(file);
								pendingAlarm.soundUri = uri;
							} else {
								pendingAlarm.soundUri = returnedIntent.getData();
							}
						} catch (Exception ex) {
							pendingAlarm.soundUri = returnedIntent.getData();
							dcrAnalytics.sendAnalyticsEvent("Problem loading content media.", null, "Uri 1", 0);
						}
					}

					try {
						Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
						String title = alarmTone.getTitle(this);
						if ((title == null) || title.isEmpty()) {
							pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
							dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (Drive)", null, "Uri 1", 0);
						} else {
							pendingAlarm.soundLabel = getToneDisplayName(context, title);
							dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (Drive)", null, "Uri 1", 0);
						}
					} catch (Exception ex) {
						pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
						dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (Drive)", null, "Uri 1", 0);
					}

					toneLabel.setText(pendingAlarm.soundLabel);
				} else {
					String filePathLocal;

					// file URIs are tried as written and then percent-decoded; the first that
					// exists and plays is stored and the switch is left. If neither exists,
					// control falls through to the content checks below.
					if (returnedIntent.getData().toString().startsWith("file://")) {
						filePathLocal = returnedIntent.getDataString();
						filePathLocal = filePathLocal.split("file://")[1];

						File normal = new File(filePathLocal);
						String decodedPath = Uri.decode(filePathLocal);
						File decoded = new File(decodedPath);

						if (normal.exists()) {
							Uri uri = Uri.fromFile(normal);
							if (!isPlayableAudio(uri)) {
								break;
							}
							pendingAlarm.soundUri = uri;
							int start = filePathLocal.lastIndexOf("/");
							int end = filePathLocal.length();
							filePathLocal = filePathLocal.substring(start, end);
							toneLabel.setText(filePathLocal);
							try {
								Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
								String title = alarmTone.getTitle(this);
								
								if ((title == null) || title.isEmpty()) {
									pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (File Scheme 1)", null, "Uri 1", 0);
								} else {
									pendingAlarm.soundLabel = getToneDisplayName(context, title);
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (File Scheme 1)", null, "Uri 1", 0);
								}
							 } catch (Exception ex) {
								pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (File Scheme 1)", null, "Uri 1", 0);
							 }
							break;
						} else if (decoded.exists()) {
							Uri.fromFile(normal).getPath();
							if (!isPlayableAudio(returnedIntent.getData())) {
								break;
							}
							pendingAlarm.soundUri = returnedIntent.getData();
							int start = decodedPath.lastIndexOf("/");
							int end = decodedPath.length();
							toneLabel.setText(decodedPath.substring(start, end));
							try {
								Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
								String title = alarmTone.getTitle(this);
								
								if ((title == null) || title.isEmpty()) {
									pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (File Scheme 2)", null, "Uri 1", 0);
								} else {
									pendingAlarm.soundLabel = getToneDisplayName(context, title);
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (File Scheme 2)", null, "Uri 1", 0);
								}
							 } catch (Exception ex) {
								pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (File Scheme 2)", null, "Uri 1", 0);
							 }
							break;
							}
						}
					
					// Media store audio URIs are turned into the DATA path of their row; on
					// Android 6 and higher this needs the storage permission, and without it only
					// the warning dialog appears.
					if (returnedIntent.getDataString().startsWith("content://media/external/audio")) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
							int dcrPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
							if (dcrPermission != PackageManager.PERMISSION_GRANTED) {
								if (!errorDialog.isAdded()) {
									try {
										AlarmHelper.setWarningText(getString(R.string.Please_Check_Permissions));
										errorDialog.show(fragmentManager, "dfWarning");
									} catch (Exception dfException) {
									}
								}
							} else {
								String rawUri = getAudioFilePath(returnedIntent.getData());
								// The stored URI is a bare filesystem path with no scheme, and the
								// label is its last segment, slash included.
								pendingAlarm.soundUri = Uri.parse(rawUri);
								int start = rawUri.lastIndexOf("/");
								int end = rawUri.length();
								rawUri = rawUri.substring(start, end);
								toneLabel.setText(rawUri);
								
								try {
									Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
									String title = alarmTone.getTitle(this);
									if ((title == null) || title.isEmpty()) {
										pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
										dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (Content Scheme 1)", null, "Uri 1", 0);
									} else {
										pendingAlarm.soundLabel = getToneDisplayName(context, title);
										dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (Content Scheme 1)", null, "Uri 1", 0);
									}
								 } catch (Exception ex) {
									pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
										dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (Content Scheme 1)", null, "Uri 1", 0);
								 }
							}
						} else {
							String rawUri = getAudioFilePath(returnedIntent.getData());
							pendingAlarm.soundUri = Uri.parse(rawUri);
							int start = rawUri.lastIndexOf("/");
							int end = rawUri.length();
							rawUri = rawUri.substring(start, end);
							toneLabel.setText(rawUri);

							try {
								Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
								String title = alarmTone.getTitle(this);
								if ((title == null) || title.isEmpty()) {
									pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (Content Scheme 2)", null, "Uri 1", 0);
								} else {
									pendingAlarm.soundLabel = getToneDisplayName(context, title);
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (Content Scheme 2)", null, "Uri 1", 0);
								}
							 } catch (Exception ex) {
								pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (Content Scheme 2)", null, "Uri 1", 0);
							 }
						}
					} else if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
							&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						AlarmHelper.showToast(activity,getString(R.string.WARNING_No_Permission_to_Read_External_Storage__This_Alarm_Tone_may_not_play_properly), Toast.LENGTH_LONG);
						AlarmHelper.showToast(activity,getString(R.string.WARNING_No_Permission_to_Read_External_Storage__This_Alarm_Tone_may_not_play_properly), Toast.LENGTH_LONG);
					} else if (!getContentResolver().getType(returnedIntent.getData()).contains("audio")) {
						AlarmHelper.showToast(activity,getString(R.string.Incorrect_file_type_please_select_an_audio_file), Toast.LENGTH_LONG);
						AlarmHelper.showToast(activity,getString(R.string.Incorrect_file_type_please_select_an_audio_file), Toast.LENGTH_LONG);
					} else if(returnedIntent.getDataString().contains("content://com.android.providers.downloads")) {
						Uri normalisedUri = returnedIntent.getData();
						if ((isPlayableAudio(normalisedUri))) {
							new File(returnedIntent.getData().getPath());
						}
						AlarmHelper.showToast(activity,getString(R.string.Warning_cant_load_from_Downloads_directory__Please_select_file_from_Music_directory), Toast.LENGTH_LONG);
						AlarmHelper.showToast(activity,getString(R.string.Warning_cant_load_from_Downloads_directory__Please_select_file_from_Music_directory), Toast.LENGTH_LONG);
					} else if(returnedIntent.getDataString().contains("content://com.android.externalstorage.documents")) {
						Uri normalisedUri = returnedIntent.getData();
						if ((isPlayableAudio(normalisedUri))) {
							// A primary-volume document path maps onto the external storage root:
							// "/document/primary:Music/a.mp3" becomes "<root>/Music/a.mp3".
							String warnPath = Uri.decode(returnedIntent.getData().getPath()).replace("/document/primary:", Environment.getExternalStorageDirectory().toString() + "/");
							pendingAlarm.soundUri = Uri.parse(warnPath);
							int start = warnPath.lastIndexOf("/");
							int end = warnPath.length();
							warnPath = warnPath.substring(start, end);
							toneLabel.setText(warnPath);
							try {
								Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
								String title = alarmTone.getTitle(this);
								if ((title == null) || title.isEmpty()) {
									pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (External 1)", null, "Uri 1", 0);
								} else {
									pendingAlarm.soundLabel = getToneDisplayName(context, title);
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (External 1)", null, "Uri 1", 0);
								}
							 } catch (Exception ex) {
								pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (External 1)", null, "Uri 1", 0);
							 }
						} else {
							AlarmHelper.showToast(activity,getString(R.string.Unable_to_load_Alarm_Tone__Please_try_a_different_Media_Storage_App_or_sound_file), Toast.LENGTH_LONG);
							AlarmHelper.showToast(activity,getString(R.string.Unable_to_load_Alarm_Tone__Please_try_a_different_Media_Storage_App_or_sound_file), Toast.LENGTH_LONG);
						}	
					} else {		
						getContentResolver().getType(returnedIntent.getData());
						// Last resort for other providers: a playable URI is kept as is; otherwise
						// the part after ":" in the document id is used as a media _ID to look up
						// its DATA path.
						String docId2 = DocumentsContract.getDocumentId(returnedIntent.getData());
						
						if (isPlayableAudio(returnedIntent.getData())) {
							filePathLocal = returnedIntent.getData().toString();
							pendingAlarm.soundUri = returnedIntent.getData();
							try {
								Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
								String title = alarmTone.getTitle(this);
								if ((title == null) || title.isEmpty()) {
									pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (Generic)", null, "Uri 1", 0);
								} else {
									pendingAlarm.soundLabel = getToneDisplayName(context, title);
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (Generic)", null, "Uri 1", 0);
								}
							 } catch (Exception ex) {
								pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (Generic)", null, "Uri 1", 0);
							 }
							toneLabel.setText(filePathLocal.substring(filePathLocal.lastIndexOf("/"), filePathLocal.length()));
						} else {
							docId2 = docId2.split(":")[1];
							final String[] column = { MediaStore.Audio.Media.DATA };     
							final String sel = MediaStore.Audio.Media._ID + "=?";
							Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
							                          column, sel, new String[]{docId2}, null);
							// Stays empty when the lookup returns no row, which then stores an
							// empty URI and an empty label.
							String filePathLastTry = "";
							int columnIndex = cursor.getColumnIndex(column[0]);
							if (cursor.moveToFirst()) {
								    filePathLastTry = cursor.getString(columnIndex);
								}
							cursor.close();
							pendingAlarm.soundUri = Uri.parse(filePathLastTry);
							toneLabel.setText(filePathLastTry.substring(Math.max(0, filePathLastTry.lastIndexOf("/")), filePathLastTry.length()));
							try {
								Ringtone alarmTone = RingtoneManager.getRingtone(this, pendingAlarm.soundUri);
								String title = alarmTone.getTitle(this);
								if ((title == null) || title.isEmpty()) {
									pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved, but Title was Null! (Last)", null, "Uri 1", 0);
								} else {
									pendingAlarm.soundLabel = getToneDisplayName(context, title);
									dcrAnalytics.sendAnalyticsEvent("Audio from Library Saved! (Last)", null, "Uri 1", 0);
								}
							 } catch (Exception ex) {
								pendingAlarm.soundLabel = getToneDisplayName(context, pendingAlarm.soundUri.toString());
									dcrAnalytics.sendAnalyticsEvent("Problem Saving Audio from Library! (Last)", null, "Uri 1", 0);
							 }
							cursor.close();
						}
					}
				}
				break;
			case PICK_IMAGE_REQUEST:
				// The picked image's real path becomes pendingAlarm.soundName; a null path or one
				// of the special names clears the sample and shrinks it to 20 pixels high.
				Uri mUriRef = returnedIntent.getData();
				pendingAlarm.soundName = FileUtils.getPath(this, returnedIntent.getData());
				dcrAnalytics.sendAnalyticsEvent("Image Selected from Gallery!", null, "Uri 1", 0);
				if (!(pendingAlarm.soundName == null || pendingAlarm.soundName.equals("None")|| pendingAlarm.soundName.equals("Choose from Gallery")|| pendingAlarm.soundName.equals("Random Daily Background"))) {
					try {
						String path = getDataPath(mUriRef);
						// Sample height follows the view width and orientation.
						ImageView picSample = (ImageView) findViewById(R.id.alarm_picture_sample);
						int width = picSample.getWidth();
						int height;
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							height = width * 2 / 3;
							picSample.getLayoutParams().height = height;
						} else {
							height = width * 2 / 5;
							picSample.getLayoutParams().height = height;
						}
						height = picSample.getLayoutParams().height;
						BitmapFactory.Options options = new BitmapFactory.Options();
						// A bounds-only decode reads the image size without allocating pixels;
						// that size feeds calculateInSampleSize before the real decode.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						options.inSampleSize = calculateInSampleSize(options, width, height);
						options.inJustDecodeBounds = false;
						Bitmap bmp = BitmapFactory.decodeFile(path, options);
						setScaledPreview(bmp);
						pictureLabel.setText(pendingAlarm.soundName);
					} catch (Exception ex) {
					}
				} else {
					ImageView picSample = (ImageView) findViewById(R.id.alarm_picture_sample);
					picSample.setImageBitmap(null);
					picSample.getLayoutParams().height = 20;
					}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Copies the controls into currentAlarm, creating it from AlarmHelper.loadSettings when it is
	 * null. Tone, picture, volume and the default flag come from pendingAlarm, not from the seek
	 * bar or labels.
	 */
	public void readFormIntoAlarm() {
		if (currentAlarm == null)
			currentAlarm = AlarmHelper.loadSettings(activity);
		// Clearing focus first commits a value the user may still be typing into the picker.
		timePicker.clearFocus();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			currentAlarm.minute = timePicker.getMinute();
			currentAlarm.hour = timePicker.getHour();
		} else {
			currentAlarm.minute = timePicker.getCurrentMinute();
			currentAlarm.hour = timePicker.getCurrentHour();
		}
		currentAlarm.soundDescription = nameEditText.getText().toString();
		currentAlarm.repeatWeekly = weeklySwitch.isChecked();
		currentAlarm.daysEnabled[0] = sundaySwitch.isChecked();
		currentAlarm.daysEnabled[1] = mondaySwitch.isChecked();
		currentAlarm.daysEnabled[2] = tuesdaySwitch.isChecked();
		currentAlarm.daysEnabled[3] = wednesdaySwitch.isChecked();
		currentAlarm.daysEnabled[4] = thursdaySwitch.isChecked();
		currentAlarm.daysEnabled[5] = fridaySwitch.isChecked();
		currentAlarm.daysEnabled[6] = saturdaySwitch.isChecked();
		currentAlarm.soundUri = pendingAlarm.soundUri;
		currentAlarm.soundName = pendingAlarm.soundName;
		currentAlarm.soundLabel = pendingAlarm.soundLabel;
		currentAlarm.maxVolume = pendingAlarm.maxVolume;
		currentAlarm.soundDefault = pendingAlarm.soundDefault;
	}

	/**
	 * Writes currentAlarm to the database and reschedules. All alarms are cancelled before the
	 * write and the next one is recomputed after it, so scheduling always follows the stored rows.
	 */
	public void saveAlarm() {
		readFormIntoAlarm();
		AlarmManagerHelper.cancelAlarms(this);
		// A negative snoozeUntil marks an alarm with no row yet. A later save in the same session
		// reuses previewIdExtra instead of inserting again.
		if (currentAlarm.snoozeUntil < 0) {
			if (getIntent().getBooleanExtra("isPreviewExtra", false)) {
				long previewId = getIntent().getLongExtra("previewIdExtra", -2);
				currentAlarm.snoozeUntil = previewId;
				database.updateAlarm(currentAlarm);
				getIntent().putExtra("id", currentAlarm.snoozeUntil);
				getIntent().putExtra("previewIdExtra", previewId);
			} else {
				// The first save inserts a row and records its id in snoozeUntil and in the
				// intent's "id" and "previewIdExtra", so every later save updates that row. insert
				// returns -1 on failure, which leaves snoozeUntil negative.
				currentAlarm.lastTriggered = 99999999;
				ContentValues values = database.toContentValues(currentAlarm);
				long idTemp = database.getWritableDatabase().insert("alarm", null, values);
				getIntent().putExtra("id", idTemp);
				getIntent().putExtra("isPreviewExtra", true);
				getIntent().putExtra("previewIdExtra", idTemp);
				currentAlarm.snoozeUntil = idTemp;
			}
		} else {
			database.updateAlarm(currentAlarm);
		}
		AlarmManagerHelper.refreshNextAlarm(this);
		SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("AlarmSavedAtKey", System.currentTimeMillis());
		editor.apply();
		// The result is set on every save, so the list screen gets RESULT_OK even if the screen is
		// left by a route that sets no result.
		setResult(RESULT_OK, getIntent());
		dcrAnalytics.sendAnalyticsEvent("DetailsActivity Saved", null, AlarmUtils.buildDeviceInfo(activity), 0);
	}
	
	/**
	 * Shows the background for the current orientation from a pre-resized file in the app's music
	 * directory. The filename resource is appended straight to the directory path, with no
	 * separator added here.
	 */
	public void loadBackgroundImage(){	    
	    ImageView imageView = (ImageView) findViewById(R.id.alarm_details_background);
	    try {
		    Bitmap bmp;
			File root = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
			File dir = new File(root, getResources().getString(R.string.Sound_Directory_Name));
		    BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			   
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Try to load the pre-saved (resized) file first.
				if (new File(dir + getResources().getString(R.string.Alarm_Details_Background_Picture_Filename_Portrait)).exists()) {
					bmp = BitmapFactory.decodeFile(dir + getResources().getString(R.string.Alarm_Details_Background_Picture_Filename_Portrait), options);
				} else if((imageView.getWidth() == 0)||(imageView.getHeight() == 0)) {
					return;		// View has no dimensions yet
				} else {
					// BackgroundResizer writes the missing portrait file, which is then decoded
					// like a cached one.
					new BackgroundResizer(this, dir).savePortrait(getResources().getString(R.string.Alarm_Details_Background_Picture_Name));
					bmp = BitmapFactory.decodeFile(dir + getResources().getString(R.string.Alarm_Details_Background_Picture_Filename_Portrait), options);
				}
			} else {
				// Try to load the pre-saved (resized) file first.
				if (new File(dir + getResources().getString(R.string.Alarm_Details_Background_Picture_Filename_Landscape)).exists()) {
					bmp = BitmapFactory.decodeFile(dir + getResources().getString(R.string.Alarm_Details_Background_Picture_Filename_Landscape), options);
				} else if((imageView.getWidth() == 0)||(imageView.getHeight() == 0)) {
					return;		// View has no dimensions yet
				} else {
					new BackgroundResizer(this, dir).saveLandscape(getResources().getString(R.string.Alarm_Details_Background_Picture_Name));
					bmp = BitmapFactory.decodeFile(dir + getResources().getString(R.string.Alarm_Details_Background_Picture_Filename_Landscape), options);
				}
			}
			imageView.setImageBitmap(bmp);
       } catch (Exception e) {
	   		}
		
	}
	
	/**
	 * Reads the stream's bounds, chooses a sample size for width by height, then decodes the whole
	 * image through a region decoder opened on the stream's file descriptor. An IOException shows
	 * a format warning and returns null.
	 */
	public Bitmap decodeSampledBitmap(FileInputStream fs, int width, int height) {		
		try {
	        // First decode with inJustDecodeBounds=true to check dimensions
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(fs, null, options);
	         
	        int originalHeight = options.outHeight; 
	        int originalWidth = options.outWidth;
	         
	        float scaleX = width/(float)originalWidth;
	        float scaleY = height/(float)originalHeight;
	        float scale;
	        // The scale follows the tighter dimension: an image relatively taller than the target
	        // is scaled by height, otherwise by width.
	        if(originalHeight/(float)originalWidth >= height/(float)width) {
	            scale = scaleY;
	        }
	        else {
	            scale = scaleX;
	        }
	         
	        Rect boundary = new Rect(0, 0, (int) (originalWidth*scale), (int) (originalHeight*scale));	      
	        FileDescriptor fd = fs.getFD();
	        // Calculate inSampleSize
	        options.inSampleSize = calculateInSampleSize(options, width, height);
	         
	        // Decode bitmap with inSampleSize set
	        options.inJustDecodeBounds = false;
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;   
	        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(fd, false);
	        Rect bounds = new Rect(0, 0, originalWidth, originalHeight);
	        return decoder.decodeRegion(bounds, options);
	        
		} catch (IOException e) {
				AlarmHelper.showToast(this,getString(R.string.Cant_load_file__Please_use_JPG_or_PNG_format), Toast.LENGTH_LONG);
				AlarmHelper.showToast(this,getString(R.string.Cant_load_file__Please_use_JPG_or_PNG_format), Toast.LENGTH_LONG);
			return null;
		}
	}

	/**
	 * Scales bmp to fit the sample view in both directions while keeping its aspect ratio, then
	 * recycles bmp. Example: a 2000 by 1000 bitmap in a 600 by 400 view gives 2.5 against 3.33, so
	 * width limits and the result is 600 by 300.
	 */
	public void setScaledPreview(Bitmap bmp) {
		int height = ((ImageView) findViewById(R.id.alarm_picture_sample)).getHeight();
		int width = ((ImageView) findViewById(R.id.alarm_picture_sample)).getWidth();
		ImageView picSample = (ImageView) findViewById(R.id.alarm_picture_sample);
		try {
			int bmpHeight = bmp.getHeight();
			int bmpWidth = bmp.getWidth();
			// Any zero dimension, including an unmeasured view, recycles the bitmap and shows
			// nothing.
			if (bmpHeight <= 0 || height <= 0 || width <= 0 || bmpWidth <= 0) {
				bmp.recycle();
				return;
			}
			if ((float) bmpHeight / height >= (float) bmpWidth / width) {
				picSample.setImageBitmap(Bitmap.createScaledBitmap(bmp, bmpWidth * height / bmpHeight, height, true));
			} else {
				picSample.setImageBitmap(Bitmap.createScaledBitmap(bmp, width, bmpHeight * width / bmpWidth, true));
			}
			bmp.recycle();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Sizes the sample from its width and orientation, then shows nothing for null, "None" or
	 * "Random Daily Background" and otherwise decodes the image at bgPath. Any failure only sends
	 * an analytics event.
	 */
	public void loadPictureSample(String bgPath) {
		try {
		ImageView picSample = (ImageView) findViewById(R.id.alarm_picture_sample);
		int width = picSample.getWidth();
		int height;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			height = width * 2 / 3;
			picSample.getLayoutParams().height = height;
		} else {
			height = width * 2 / 5;
			picSample.getLayoutParams().height = height;
		}
		Arrays.asList(getAssets().list("pictures"));
		// Empty choices collapse the sample to zero height and set the matching label.
		if ((bgPath == null) || (bgPath.equals("None"))) {
			picSample.setImageBitmap(null);
			picSample.getLayoutParams().height = 0;
			pictureLabel.setText(getString(R.string.None));
		} else if(bgPath.equals("Random Daily Background")) {			
			picSample.setImageBitmap(null);
			picSample.getLayoutParams().height = 0;
			pictureLabel.setText(getString(R.string.Random_Daily_Background));
		} else {			
			// bgPath may be a content URI or a plain path; getDataPath turns it into a file path
			// before the file is opened.
			final String correctedBgPath = getDataPath(Uri.parse(bgPath));
			File imgFile = new File(correctedBgPath);			
			Bitmap bmp;
			try (FileInputStream imgStream = new FileInputStream(imgFile)) {
				bmp = decodeSampledBitmap(imgStream, width, height);
			}
	        
	        // The label comes from the file name after the last slash, cleaned by
	        // getToneDisplayName.
	        pictureLabel.setText(getToneDisplayName(activity, bgPath.substring(bgPath.lastIndexOf("/") + 1)));
	        float relWidth = (float)bmp.getHeight()/(float)bmp.getWidth();
	        Bitmap bp;
	        // relWidth is height over width. A 1000 by 500 image has 0.5; in a 900 by 600 view
	        // (0.667) it is not taller, so it is scaled to 900 by 450.
	        if (relWidth > (float)height/(float)width){		// Relatively taller than the view, so scale by heights
	        	bp = Bitmap.createScaledBitmap(bmp, (int) (height/relWidth), height, true);
	        } else {			// Otherwise scale by widths
	        	bp = Bitmap.createScaledBitmap(bmp, width, (int) (width*relWidth), true);
	        }
			picSample.setImageBitmap(bp);
		}
		
		} catch (Exception e) {
			dcrAnalytics.sendAnalyticsEvent("Problem Setting Background! 2!", null, "Uri 1", 0);
		}
	}
	
	/**
	 * Checks whether the MediaPlayer can prepare the given Uri.
	 * @param rUri
	 * @return true if playable song
	 */
	public boolean isPlayableAudio(Uri rUri) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {	
			mediaPlayer.setDataSource(this, Uri.parse(rUri.toString()));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mediaPlayer.prepare();		
		} catch (IOException ioe) {
			AlarmHelper.showToast(this,getString(R.string.Warning__Problem_loading_file__Please_select_a_music_file___), Toast.LENGTH_LONG);
			AlarmHelper.showToast(this,getString(R.string.Warning__Problem_loading_file__Please_select_a_music_file___), Toast.LENGTH_LONG);
			mediaPlayer.release();
			return false;
		}		
		mediaPlayer.release();
		return true;
	}
	
	/**
	 * Returns the uriPath as a file Uri string if its file exists, or an error text otherwise.
	 */
	public String getAudioPath(Uri uriPath) {
	    String[] rawFilePath = { MediaStore.Audio.Media.DATA };
	    Cursor cursor = getContentResolver().query(uriPath, rawFilePath, null, null, null);
	    String result;

	    if (cursor != null) {
	      if (cursor.moveToFirst()) {
	        String filePath = cursor.getString(0);
	        if (new File(filePath).exists()) {
	        	result = "file://" + filePath;
	        	if (result.indexOf("file:///file%3A/") == 0) {
	        		result = result.replace("file:///file%3A/", "file:///");
	        	}
	        } else {		
              // Each failure dumps the database and sends an analytics event before returning its
              // error text.
              database.dumpDatabase(false);
              dcrAnalytics.sendAnalyticsEvent("getAudioPath File Not Found!" , null, "Uri 1",0);
	          result = "File Not Found";
	        }
	      } else {
              database.dumpDatabase(false);
              dcrAnalytics.sendAnalyticsEvent("getAudioPath Uri OK, no entry found!" , null, "Uri 1",0);
	          result = "Uri OK, no entry found";
	      }
	      cursor.close();
	    } else {		// Supplied URI was invalid
            database.dumpDatabase(false);
            dcrAnalytics.sendAnalyticsEvent("getAudioPath Uri was invalid, or other error." , null, "Uri 1",0);
	        result = "Uri was invalid, or other error";
	    }
	    return result;
	  }

	// Returns DATA path of selected file
	public String getAudioFilePath(Uri uri) { 
		String [] proj={MediaStore.Audio.Media.DATA}; 
		CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null); 
		Cursor cursor = loader.loadInBackground(); 
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA); 
		cursor.moveToFirst(); 
		String result = cursor.getString(column_index); 
		cursor.close();
		return result; 
	}

	/**
	 * Returns the DATA column of the URI's first row when the provider returns a cursor, otherwise
	 * the URI's own path; null gives null.
	 */
	public String getDataPath(Uri imageUri) {
        if (imageUri == null) {
        	return null;
        } 
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null); 
		if(cursor != null){
	        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        String path = cursor.getString(columnIndex);
	        cursor.close();
	        return path;
	    } 
		return imageUri.getPath();

	}

	/**
	 * Turns a tone or picture name into display text. A matching string resource wins; "Choose
	 * from Gallery" and "None" both show the None text; other names lose a short extension, turn
	 * underscores into spaces and get a capital first letter.
	 */
	public static String getToneDisplayName(Context con, String toneUri) {
		if ((toneUri == null) || (toneUri.equals(""))) {
    		return "";
		} 
    	
    	// Check whether the name matches a string resource.
    	try {
	    	// The name is turned into a resource key by dropping commas and turning "-" and "."
	    	// into "_": "Morning-Song.mp3" is looked up as "Morning_Song_mp3". A result of 0 means
	    	// no such resource.
	    	int id = con.getResources().getIdentifier(toneUri.replace(",", "").replace("-", "_").replace(".", "_"), "string", con.getPackageName());
		    
	    	if (id != 0) {
	    		return con.getString(id);
	    	}
    	} catch (Exception ignored){
		}
    	
    	try {
	    	if (toneUri.equals("None") || toneUri.equals("Choose from Gallery") || 
					toneUri.equals("Random Daily Background")) {
	    		if (toneUri.equals("Random Daily Background")) {
	    			toneUri = con.getString(R.string.Random_Daily_Background);
	    		} else {
	    			toneUri = con.getString(R.string.None);
	    		}
	    	} else {
				// An extension is stripped only when a dot sits in the four characters just before
				// the last one. For "wood_thrush.ogg" those are "h.og", so the text is cut at the
				// last dot to "wood_thrush", which becomes "Wood thrush".
				if ((toneUri.length() > 6) && (toneUri.substring(toneUri.length() - 5, toneUri.length() - 1).contains("."))) {
					int index = toneUri.lastIndexOf(".");
		    		toneUri = toneUri.substring(0, index);
		    	}
		    	toneUri = toneUri.replace("_", " ");
		    	toneUri = toneUri.substring(0, 1).toUpperCase() + toneUri.substring(1);
	    	}
    	} catch (Exception dcrEx) {
    		// On an exception, such as a name left empty by stripping, an analytics event is sent
    		// and the partly cleaned text is returned.
    		AlarmUtils dcrAnalytics = new AlarmUtils(con);
    		dcrEx.getMessage();
    		dcrAnalytics.sendAnalyticsEvent("Problem cleaning string!", null, "Uri 1",0);
    	}
		return toneUri;
	}
}
