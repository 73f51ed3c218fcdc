/*
 * Runs one of several alarm-screen jobs, chosen by the mode given at construction. Mode 1 loads
 * the tone into the screen's player, trying fallbacks in order, then starts it at zero volume and
 * schedules the volume, fade and wake runnables. Modes 0, 3, 4 and 5 repost themselves on
 * AlarmHelper handlers, so each keeps looping until its handler's callbacks are cleared or its
 * stop condition is reached. Mode 2 requests an ad, and any mode other than 0 to 5 dismisses the
 * alarm. Timing and volume state is shared through AlarmHelper's static fields and fields of the
 * AlarmScreen.
 */
package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.format.DateFormat;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import app.alarm.sound.MediaFileFilter;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmScreen;

import java.io.File;
import java.io.FileDescriptor;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

public final class AlarmToneRunnable implements Runnable {

    /**
     * Chooses which branch of run() executes; it is fixed for the life of this runnable.
     */
    public final int mode;
    public final AlarmScreen screen;

	private void playAlarmTone() {

        // Only the first call does any work, because the screen is marked as started straight
        // away, so a repeated post cannot reload or restart the tone.
        if (!AlarmScreen.isFadeStarted(this.screen)) {
            AlarmScreen.markFadeStarted(this.screen);
            String tone = this.screen.getIntent().getStringExtra("alarmTone");

            try {
                SharedPreferences prefs = this.screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // A player that is already playing keeps its source; only the volume schedule is
                // restarted (the else branch below).
                boolean playing = AlarmScreen.getPlayer(this.screen).isPlaying();
                MediaPlayer.OnCompletionListener oncompletion = this.screen.layoutListener;
                if (!playing) {

                    // "Silence_Tone" sets no data source, so later steps skip prepare() and
                    // start() for it.
                    if (!"Silence_Tone".equals(tone)) {
                        if ("Random Daily Song".equals(tone)) {//Random Daily Song
                            File file = new File(this.screen.activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)+"//"+this.screen.getString(R.string.Sound_Directory_Name)+"//");
                            String[] files = file.exists() ? file.list(new MediaFileFilter(this, 3)) : new String[0];

                            // When no random song is found, bundled asset sound 2 is used instead
                            // and the miss is reported.
                            Uri uriIfExistAudio = AlarmScreen.getRandomSongUri(this.screen);
                            if (uriIfExistAudio != null) {
                                AlarmScreen.getPlayer(this.screen).setDataSource(this.screen.activity, uriIfExistAudio);
                            } else {
                                AssetFileDescriptor fileDescriptor = this.screen.getAssets().openFd(this.screen.getString(R.string.Default_Asset_Sound_2));
                                AlarmScreen.getPlayer(this.screen).setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                                fileDescriptor.close();
                                AlarmUtils analytics = this.screen.analytics;
                                AlarmUtils.getAppInstallAge(this.screen.activity);
                                analytics.sendAnalyticsEvent("No Random Song Found!", null, "Uri 1", 0L);
                            }

                            // A null name is passed when the bundled sound was used, so the label
                            // shows whatever getToneDisplayName returns for null.
                            String songName = (uriIfExistAudio != null) ? uriIfExistAudio.getLastPathSegment() : null;
                            this.screen.textViewSongName.setText(AlarmDetailsActivity.getToneDisplayName(this.screen.activity, songName));

                            // A random song does not loop (see below), so this listener runs when
                            // the song ends.
                            AlarmScreen.getPlayer(this.screen).setOnCompletionListener(oncompletion);

                            final Bundle bundle = AlarmUtils.buildAnalyticsBundle(tone);
                            this.screen.analytics.sendAnalyticsEvent("Playing Alarm: Data Source Set.", bundle, "Manually dismissed! " + AlarmUtils.getNextAlarmDescription(this.screen.activity), 0L);
                        } else {
                            // "None" only logs an event and leaves the player without a source;
                            // "Silence_Tone" cannot reach here, since it was excluded above.
                            if ("None".equals(tone) || "Silence_Tone".equals(tone)) {
                                this.screen.analytics.sendAnalyticsEvent("Playing Alarm: None.", null, "Uri 1", 0L);

                            } else {
                                // The system ringtone URI, or a tone whose parsed URI path names
                                // an existing file, goes to the else branch and is passed as a
                                // URI. Anything else, such as an empty string or a path that is
                                // missing, takes this branch of fallbacks.
                                if (!"content://settings/system/ringtone".equals(tone)
                                        && ((tone == null || tone.equals("")) || Uri.parse(tone) == null || Uri.parse(tone).getPath() == null || !new File(Uri.parse(tone).getPath()).exists())) {
                                    try {
                                        Uri playUri = null;
                                        // A raw path that exists as a file becomes a file URI; any
                                        // other string is parsed as a URI, for example a content
                                        // URI.
                                        if (new File(tone).exists()) {
                                            playUri = Uri.fromFile(new File(tone));
                                        } else {
                                            playUri = Uri.parse(tone);
                                        }
                                        // External-storage document URIs are handed to the player
                                        // along with the context; other URIs are opened through
                                        // the content resolver as a read-only descriptor.
                                        if (playUri != null && playUri.toString() != null && playUri.toString().contains("content://com.android.externalstorage.documents")) {
                                            AlarmScreen.getPlayer(this.screen).setDataSource(this.screen.activity, playUri);
                                        } else {
                                            ParcelFileDescriptor fileDescriptor = this.screen.getContentResolver().openFileDescriptor(playUri, "r");
                                            FileDescriptor fileDescriptor2 = fileDescriptor.getFileDescriptor();
                                            // the descriptor must stay open until the player has taken it
                                            try {
                                                AlarmScreen.getPlayer(this.screen).setDataSource(fileDescriptor2);
                                            } finally {
                                                fileDescriptor.close();
                                            }
                                        }
                                        this.screen.analytics.sendAnalyticsEvent("Playing Alarm:  Data source set from Content.", null, "Uri 1", 0L);
                                    } catch (Exception e2) {
                                        try {
                                            AssetFileDescriptor fileDescriptor2 = this.screen.getAssets().openFd(tone.replace("file%3A/", ""));
                                            AlarmScreen.getPlayer(this.screen).setDataSource(fileDescriptor2.getFileDescriptor(), fileDescriptor2.getStartOffset(), fileDescriptor2.getLength());
                                            fileDescriptor2.close();

                                            final Bundle bundle = AlarmUtils.buildAnalyticsBundle(tone, AlarmUtils.stackTraceToString(e2));
                                            this.screen.analytics.sendAnalyticsEvent("Playing Alarm Backup: Cardinal.  (Caught file%3A/ Red-Winged Blackbird!)", bundle, "Uri 1", 0L);

                                        } catch (Exception e3) {
                                            // Last fallback is bundled asset sound 2. The message
                                            // shown depends on whether the tone looked like an
                                            // encoded file path or an existing file.
                                            AssetFileDescriptor fileDescriptor = this.screen.getAssets().openFd(this.screen.getString(R.string.Default_Asset_Sound_2));
                                            AlarmScreen.getPlayer(this.screen).setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                                            fileDescriptor.close();
                                            //check for bad tone
                                            if (!tone.contains("file:///file%3A/") && !new File(tone).exists()) {
                                                this.screen.analytics.sendAnalyticsEvent("Playing Alarm Backup: Red-Winged Blackbird.", null, "Uri 1", 0L);
                                                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Alarm_file_not_found__Playing_Default), Toast.LENGTH_LONG);
                                                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Alarm_file_not_found__Playing_Default), Toast.LENGTH_LONG);
                                                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Alarm_file_not_found__Playing_Default), Toast.LENGTH_LONG);
                                            } else {
                                                final Bundle bundle = AlarmUtils.buildAnalyticsBundle(tone, AlarmUtils.stackTraceToString(e3));
                                                this.screen.analytics.sendAnalyticsEvent("Playing Alarm Backup: Red-Winged Blackbird.  (Fix displayed)", bundle, "Uri 1", 0L);
                                                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.We_fixed_a_problem_with_setting_the_alarm_tone), Toast.LENGTH_LONG);
                                                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.We_fixed_a_problem_with_setting_the_alarm_tone), Toast.LENGTH_LONG);
                                                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.We_fixed_a_problem_with_setting_the_alarm_tone), Toast.LENGTH_LONG);
                                            }
                                        }
                                    }
                                } else {
                                    // Either the system ringtone URI or a tone whose URI path
                                    // exists as a file.
                                    Uri playUri = Uri.parse(tone);
                                    try {
                                        AlarmScreen.getPlayer(this.screen).setDataSource(this.screen.activity, playUri);

                                        final Bundle bundle = AlarmUtils.buildAnalyticsBundle(tone);
                                        this.screen.analytics.sendAnalyticsEvent("Playing Alarm: Data Source Set.", bundle, "Manually dismissed! " + AlarmUtils.getNextAlarmDescription(this.screen.activity), 0L);
                                    } catch (Exception e4) {
                                        // If the URI cannot be read, bundled asset sound 1 plays
                                        // and the user is told three times to check app
                                        // permissions.
                                        AssetFileDescriptor fileDescriptor = this.screen.getAssets().openFd(this.screen.getString(R.string.Default_Asset_Sound_1));
                                        AlarmScreen.getPlayer(this.screen).setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                                        fileDescriptor.close();
                                        this.screen.analytics.sendAnalyticsEvent("Playing Alarm: Cardinal Song. (Perms)", null, "Uri 1", 0L);

                                        AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Alarm_Tone_cannot_play__Check_App_Permissions___), Toast.LENGTH_LONG);
                                        AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Alarm_Tone_cannot_play__Check_App_Permissions___), Toast.LENGTH_LONG);
                                        AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Alarm_Tone_cannot_play__Check_App_Permissions___), Toast.LENGTH_LONG);
                                    }
                                }
                            }
                        }
                    }
                    // The stream type and looping are set while the player is still unprepared,
                    // and both are set for every tone, including "None".
                    AlarmScreen.getPlayer(this.screen).setAudioStreamType(AudioManager.STREAM_ALARM);
                    // A random song plays once so that its completion listener can run; every
                    // other tone repeats.
                    if ("Random Daily Song".equals(tone)) {
                        AlarmScreen.getPlayer(this.screen).setLooping(false);
                    } else {
                        AlarmScreen.getPlayer(this.screen).setLooping(true);
                    }


                    // "None" and "Silence_Tone" have no data source, so they are not prepared.
                    if (!tone.equals("None")) {
                        if (!"Silence_Tone".equals(tone)) {
                            try {
                                AlarmScreen.getPlayer(this.screen).prepare();
                                MediaPlayer player = AlarmScreen.getPlayer(this.screen);
                                AlarmScreen.getScreen(this.screen);
                                player.seekTo(0);
                            } catch (Exception e) {
                                this.screen.analytics.sendAnalyticsEvent("Playing Alarm: Cardinal Song. (Incorrect File Type)", null, "Uri 1", 0L);
                                AlarmScreen.getPlayer(this.screen).reset();
                                AlarmScreen.getPlayer(this.screen).setAudioStreamType(AudioManager.STREAM_ALARM);
                                AlarmScreen.getPlayer(this.screen).setLooping(!"Random Daily Song".equals(tone));
                                AssetFileDescriptor fileDescriptor = this.screen.getAssets().openFd(this.screen.getString(R.string.Default_Asset_Sound_1));
                                AlarmScreen.getPlayer(this.screen).setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                                fileDescriptor.close();
                                AlarmScreen.getPlayer(this.screen).prepare();
                                MediaPlayer player = AlarmScreen.getPlayer(this.screen);
                                AlarmScreen.getScreen(this.screen);
                                player.seekTo(0);
                                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Incorrect_file_type_please_select_an_audio_file), Toast.LENGTH_LONG);
                            }
                        }
                    }
                    //Now, play it...
                    AlarmHelper.setVolumeScale(0.0);
                    // Volume starts at 0 and each ramp step is scaled by the screen's speed.
                    AlarmHelper.setSpeedFactor(1.0 * this.screen.speed);


                    // not when snoozing
                    if (!this.screen.getIntent().getExtras().getBoolean("isSnooze", false))
                    {
                        // During a snooze the fade rate left from the earlier ring is kept.
                        AlarmHelper.fadeRate = this.screen.initialFadeRate;
                    }

                    //apply 0 VOLUME
                    AlarmScreen.applyVolumeFade(this.screen, 0.0);

                    // The player starts at the zero volume applied just above, and the ramp raises
                    // it later.
                    if (!tone.equals("None") && !"Silence_Tone".equals(tone)) {
                        AlarmScreen.getPlayer(this.screen).start();
                    }

                    if (prefs.contains("DawnFadeRateKeySeconds"))
                    {
                        // Seconds-based dawn fade: the level is 0.33333 divided by the seconds,
                        // e.g. 60 s gives about 0.00556.
                        AlarmScreen.setFadeLevel(this.screen, 0.33333 / prefs.getInt("DawnFadeRateKeySeconds", this.screen.getResources().getInteger(R.integer.MyPREFS_DawnFadeRate_SECONDS_default)));
                    }
                    else
                    {
                        double divisor = 25.0;
                        double dawnRateValueTest = prefs.getInt("DawnFadeRateKey", 5);
                        // Older setting: 0.0015 × rate² / 25, so the default rate 5 gives 0.0015 ×
                        // 25 / 25 = 0.0015.
                        AlarmScreen.setFadeLevel(this.screen, 0.0015 * dawnRateValueTest * dawnRateValueTest / divisor);
                    }

                    AlarmHelper.setFadeStep(AlarmScreen.getFadeLevel(this.screen));
                    // Every pending callback on the main handler is dropped first, so only one
                    // volume schedule chain runs.
                    AlarmHelper.getMainHandler().removeCallbacksAndMessages(null);
                    AlarmHelper.getMainHandler().postDelayed(this.screen.scheduleRunnable, 300L);

                    AlarmScreen.resetFade(this.screen);
                    if (!this.screen.keepAwake)
                        AlarmHelper.getUiHandler().postDelayed(this.screen.wakeRunnable, this.screen.silenceAfterMillis);
                    AlarmHelper.getAlarmHandler().postDelayed(this.screen.sliderRunnable, 300L);
                } else {
                    // already playing: restart the volume fade only
                    AlarmHelper.getMainHandler().removeCallbacksAndMessages(null);
                    AlarmHelper.getMainHandler().postDelayed(this.screen.scheduleRunnable, 300L);
                    if ("Random Daily Song".equals(tone)) {
                        // The completion listener is set again for a random song so that its end
                        // is still handled.
                        AlarmScreen.getPlayer(this.screen).setOnCompletionListener(oncompletion);
                    }
                }
            } catch (Exception e5) {
                // Any failure above lands here. The player is stopped and reset, bundled asset
                // sound 1 is loaded and started at once, and the volume schedule is posted. A
                // failure inside this recovery is only reported.
                AlarmHelper.showToast(this.screen, this.screen.getString(R.string.Warning_problem_loading_alarm_Tone), Toast.LENGTH_LONG);
                try {
                    AlarmHelper.setVolumeScale(0.0);
                    AlarmHelper.setSpeedFactor(1.0 * this.screen.speed);
                    AlarmHelper.getMainHandler().postDelayed(this.screen.scheduleRunnable, 300L);
                    AlarmScreen.getPlayer(this.screen).stop();
                    AlarmScreen.getPlayer(this.screen).reset();
                    AssetFileDescriptor fileDescriptor = this.screen.getAssets().openFd(this.screen.getString(R.string.Default_Asset_Sound_1));
                    AlarmScreen.getPlayer(this.screen).setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    AlarmScreen.getPlayer(this.screen).prepare();
                    AlarmScreen.getPlayer(this.screen).start();
                    this.screen.analytics.sendAnalyticsEvent("AlarmScreen General Failure.  Caught and played Cardinal!", null, "Uri 1", 0L);
                } catch (Exception e6) {
                    this.screen.analytics.sendAnalyticsEvent("AlarmScreen General Failure.  Final Catch Failed.", null, "Uri 1", 0L);
                }
            }
            // Posted on the first call whether loading worked or not.
            AlarmHelper.getWorkerHandler().postDelayed(this.screen.fadeRunnable, 600L);
        }
    }

	@Override
	public void run() {
		// Dispatches on mode; each case below is independent.
		int i = mode;
		final AlarmScreen screen = this.screen;
		switch (i) {
		case 0: {
			if (screen.stopRequested) {
				// Each tick alternates the tiny view's background between 0 and 1 and flips
				// stopRequested.
				screen.tinyPixelView.setBackgroundColor(0);
			} else {
				screen.tinyPixelView.setBackgroundColor(1);
			}
			screen.stopRequested = (!screen.stopRequested);
			// Reposts every 16 ms; nothing in this branch ends the loop.
			AlarmHelper.getWorkerHandler().postDelayed(this, 16L);
		}
			break;
        case 1:
            playAlarmTone();
            break;
		case 2: {
			try {

				final AdRequest.Builder appState = new AdRequest.Builder();
				final AdRequest runtime = appState.build();
				// Epoch milliseconds; ads are skipped while the current time is before this value,
				// and the default 0 never blocks.
				long holidayFlag = screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("AdHolidayUntilKey", 0L);
				boolean flag = holidayFlag > System.currentTimeMillis();
				// The first two user ids joined with "-", checked against the list below.
				String testingKey = screen.analytics.getUserIds()[0] + "-" + screen.analytics.getUserIds()[1];
				// these user ids never load ads
				if ("45750-25350".equals(testingKey) || "787627-498151".equals(testingKey)) {
					flag = true;
				}
				if (!flag) {
					// Any exception while building or loading the request is swallowed, so the
					// screen simply shows no ad.
					screen.adView.loadAd(runtime);
				}
			} catch (Exception expectedTrack) {
			}
		}
			break;
		case 3: {
			double increment = 0;
			double position = 0;
			// One ramp step is speedFactor × volume / 100, e.g. volume 80 and speedFactor 1.0 give
			// a step of 0.8.
			double defaultMaxSpeed = screen.volume / 100.0F;

			position = AlarmHelper.volumeScale;
            increment = AlarmHelper.speedFactor * defaultMaxSpeed;

			// While the step keeps the position within 0 to volume, it is applied and repeated
			// after 300 ms. Otherwise the step is clamped to land exactly on the bound and no
			// repost follows. For example, with volume 80 and position 79.5, a step of 0.8 would
			// give 80.3, so 0.5 is applied and the ramp stops at 80.
			if (position + increment <= screen.volume && position + increment >= 0.0
					|| increment < 0.0 && position + increment >= 0.0) {
				AlarmScreen.applyVolumeFade(screen, increment);
				AlarmHelper.getMainHandler().postDelayed(this, 300L);
			} else if (position + increment <= 0.0) {
				increment = -position;
				AlarmScreen.applyVolumeFade(screen, increment);
			} else if (position + increment >= screen.volume) {
				increment = screen.volume - position;
				AlarmScreen.applyVolumeFade(screen, increment);
			} else {
				AlarmHelper.setSpeedFactor(0.0);
			}
			SeekBar volSlider = (SeekBar) screen.findViewById(R.id.seekBarVolumeSlider);
			// The slider shows the new position truncated to an int.
			volSlider.setProgress((int) (position + increment));
		}
			break;
		case 4: {
			screen.timeView = (TextView) screen.findViewById(R.id.alarm_screen_time);
			screen.ampmView = (TextView) screen.findViewById(R.id.textView_alarm_screen_ampm);
			// The local fadeStep holds AlarmHelper.fadeRate and fadeTotal holds
			// AlarmHelper.fadeStep; the test below adds the two.
			Double fadeStep = AlarmHelper.fadeRate;
			Double fadeTotal = AlarmHelper.fadeStep;
			// A fresh Calendar on each tick gives the current time.
			screen.calendar = Calendar.getInstance();
			boolean is24 = screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
					.getBoolean("Format24HrKey", DateFormat.is24HourFormat(screen.activity));
			// On API 26 and later the time is formatted with java.time in the screen's locale. The
			// text and the AM/PM label are set only when the formatted time changes.
			if (Build.VERSION.SDK_INT >= 26) {
				final LocalTime oclock = LocalTime.of(screen.calendar.get(Calendar.HOUR_OF_DAY), screen.calendar.get(Calendar.MINUTE));

				DateTimeFormatter 	formatter = is24 ? SystemHelper.formatTime24Hour() : SystemHelper.formatTime12Hour();
				final String formattedDateTime = oclock.format(formatter.withLocale(screen.locale));
				if (!screen.timeView.getText().equals(formattedDateTime)) {
					screen.timeView.setText(formattedDateTime);
					screen.ampmView.setText(screen.formatAmPm(screen.calendar.get(Calendar.HOUR_OF_DAY), is24));
				}
			} else {
				// Older releases build the text by hand. Hours come from to12Hour, and 12-hour
				// mode drops zero padding on the hour.
				if (!screen.timeView.getText().equals(String.format(Locale.US, "%02d : %02d", AlarmScreen.to12Hour(screen.calendar.get(Calendar.HOUR_OF_DAY), is24), screen.calendar.get(Calendar.MINUTE)))) {
					if (is24) {
						screen.timeView.setText(String.format(Locale.US, "%02d : %02d", AlarmScreen.to12Hour(screen.calendar.get(Calendar.HOUR_OF_DAY), is24), screen.calendar.get(Calendar.MINUTE)));
					} else {
						screen.timeView.setText(String.format(Locale.US, "%01d : %02d", AlarmScreen.to12Hour(screen.calendar.get(Calendar.HOUR_OF_DAY), is24), screen.calendar.get(Calendar.MINUTE)));
					}
					screen.ampmView.setText(screen.formatAmPm(screen.calendar.get(Calendar.HOUR_OF_DAY), is24));
				}
			}
			// Ticks every 300 ms while fadeTotal + fadeStep stays within 0 to 1, otherwise every 2
			// s. For example, 0.9995 + 0.0015 = 1.001 takes the 2 s delay, and fadeTotal is
			// applied in both cases.
			if ((fadeTotal + fadeStep <= 1.0 && fadeTotal + fadeStep >= 0)) {
				screen.applyFadeLevel(fadeTotal);
				AlarmHelper.getWorkerHandler().postDelayed(this, 300L);
			} else {
				screen.applyFadeLevel(fadeTotal);
				AlarmHelper.getWorkerHandler().postDelayed(this, 2000L);
			}
		}
			break;
		case 5: {
			final double volTest = AlarmHelper.volumeScale;
			// Half the volume scale, truncated, e.g. a scale of 41.7 becomes 41 and then 20.
			final long delayFactor = new Double(volTest).longValue() / 2L;
			final SharedPreferences maybePrefs = screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			if (maybePrefs.getBoolean("VibrateKey", screen.getResources().getBoolean(R.bool.MyPREFS_VibrateKey_default))) {
				// Set the pattern for vibrations
				long[] pattern = { 0, delayFactor, (int) screen.volume - delayFactor, delayFactor, (int) screen.volume - delayFactor };
				// Vibrates only on ticks that land on a second divisible by 3. doInBackground is
				// called directly, so it runs on this handler's thread.
				if (Calendar.getInstance().get(Calendar.SECOND) % 3 == 0) {
					AlarmScreen context = screen.activity;
					new VibrateTask(context, pattern).doInBackground(null);
				}
			}
			// The loop ends only when snoozed with delayFactor 0. Before reposting, every pending
			// callback on the alarm handler is cleared, not just this one.
			if (!screen.snoozed || delayFactor > 0) {
				AlarmHelper.getAlarmHandler().removeCallbacksAndMessages(null);
				AlarmHelper.getAlarmHandler().postDelayed(this, 360L);
			}
			break;
		}
		default:
			// Any mode outside 0 to 5 dismisses the alarm screen.
			AlarmScreen.dismissAlarm(screen);
			break;
		}
	}

    /**
     * Any int is accepted as the mode, so an unlisted value makes run() dismiss the alarm.
     */
    public AlarmToneRunnable(AlarmScreen alarmScreen, int id) {
        this.mode = id;
        this.screen = alarmScreen;
    }
}
