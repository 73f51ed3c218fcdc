/*
 * One click handler serves several alarm screens: kind picks the behaviour, and owner, payload and
 * control hold the objects that behaviour casts and uses. Kind 1 passes the click on to a layout.
 * Kind 2 includes or excludes a song in a random-song list and previews it. Kind 3 selects one
 * song and then either opens its details screen or plays it. Kind 4 switches an alarm on or off,
 * reschedules it and silences any ringing song. Any other kind shows or hides two text views
 * together.
 */
package app.alarm.click;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.AlarmManagerHelper;
import com.caldatra.woodlandalarmclock.MainApplication;
import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import app.alarm.AlarmUtils;

import app.alarm.sound.RandomSongAdapter;
import app.alarm.sound.SongListAdapter2;
import app.alarm.sound.SongModel;
import app.alarm.sound.SongViewHolder;
import app.alarm.sound.SwitchViewHolder;

import app.alarm.battery.AlarmItemViewHolder;
import app.alarm.battery.AlarmListAdapter;

import app.network.NetworkHelper;
import android.text.format.DateUtils;
import android.widget.Toast;

public final class AlarmClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value other than 1 to 4 falls through to the visibility
     * toggle.
     */
    public final int kind;

    /**
     * For kinds 2 to 4 this must be the matching view holder (switch, song or alarm item), since
     * onClick casts it without a check.
     */
    public final Object owner;

    /**
     * Read only by the default branch, where it must be a TextView.
     */
    public final Object payload;

    /**
     * The widget the branch acts on: a LinearLayout, Switch, RadioButton or ToggleButton for kinds
     * 1 to 4, and a TextView for the default branch.
     */
    public final Object control;

    public AlarmClickListener(Object owner, Object payload, Object control, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        AlarmSettings loadSettings;
        int action = this.kind;
        Object control = this.control;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (action) {
            case 1:
                ((LinearLayout) control).performClick();
                return;
            case 2:
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) owner;
                int position = switchViewHolder.getPosition();
                // A position of -1 is taken to mean no bound row, and the click is ignored.
                if (position != -1) {
                    RandomSongAdapter randomSongAdapter = switchViewHolder.adapter;
                    ArrayList<SongModel> arrayList = randomSongAdapter.songs;
                    SongModel songModel = arrayList.get(position);
                    Switch songSwitch = (Switch) control;
                    // A Switch toggles itself before its listener runs, so isChecked already gives
                    // the new include flag.
                    songModel.includeSong = songSwitch.isChecked();
                    AlarmHelper.getInstance();
                    MediaPlayer previewPlayer = AlarmHelper.getEffectPlayer();
                    // A playing preview is stopped and reset first, because MediaPlayer accepts a
                    // new data source only in its idle state, which reset restores.
                    if (previewPlayer.isPlaying()) {
                        previewPlayer.stop();
                        previewPlayer.reset();
                    }
                    try {
                        // The path is the app's external music directory, then the
                        // Sound_Directory_Name resource folder, then the song's fileName;
                        // java.io.File collapses the repeated slashes.
                        File soundDirectory = new File(randomSongAdapter.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//"
                                + randomSongAdapter.context.getString(R.string.Sound_Directory_Name) + "//");
                        File soundFile = new File(soundDirectory + "/" + arrayList.get(position).fileName);
                        previewPlayer.setDataSource(randomSongAdapter.context, Uri.fromFile(soundFile));
                        // The music stream makes the preview follow media volume rather than
                        // alarm volume.
                        previewPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Looping keeps the preview sounding until something stops the shared
                        // effect player.
                        previewPlayer.setLooping(true);
                        previewPlayer.prepare();
                        previewPlayer.start();
                    } catch (Exception e) {
                        // playback errors are ignored
                    }
                    int numOfSongRequired = MainApplication.DEFAULT_FLAG;
                    Iterator<SongModel> it = randomSongAdapter.songs.iterator();
                    while (it.hasNext()) {
                        if (it.next().includeSong) {
                            numOfSongRequired = MainApplication.DEFAULT_FLAG;
                        }
                    }
                    return;
                }
                return;
            case 3:
                SongViewHolder songViewHolder = (SongViewHolder) owner;
                int position2 = songViewHolder.getPosition();
                if (position2 != -1) {
                    SongListAdapter2 songListAdapter2 = songViewHolder.adapter;
                    int index = 0;
                    // Every row is first replaced by a copy that keeps fileName, displayName and
                    // flashNew and sets both other flags to false, so only the clicked row can end
                    // up included.
                    while (index < songListAdapter2.items.size()) {
                        SongModel songModel2 = (SongModel) songListAdapter2.items.get(index);
                        songListAdapter2.items.set(index, new SongModel(songModel2.fileName, songModel2.displayName, false, songModel2.flashNew, false));
                        songListAdapter2.notifyDataSetChanged();
                        index++;
                    }
                    ((RadioButton) control).setChecked(true);
                    SongModel songModel3 = (SongModel) songListAdapter2.items.get(position2);
                    songModel3.includeSong = ((RadioButton) control).isChecked();
                    String str2 = ((SongModel) songListAdapter2.items.get(position2)).fileName;
                    String str3 = ((SongModel) songListAdapter2.items.get(position2)).displayName;
                    // When the adapter is enabled and a network is up, the details screen
                    // opens instead of the sound playing. Otherwise the selected file is played
                    // directly.
                    if (songListAdapter2.enabled) {
                        if (NetworkHelper.isNetworkAvailable(songListAdapter2.context)) {
                            // The details screen receives the file and display name in the
                            // birdsong_filename and bird_name_translated extras.
                            Intent intent = new Intent(songListAdapter2.context, BirdDetailsActivity.class);
                            intent.putExtra("birdsong_filename", str2);
                            intent.putExtra("bird_name_translated", str3);
                            songListAdapter2.context.startActivity(intent);
                            return;
                        }
                    }
                    // Reached when the adapter is disabled or no network is available.
                    AlarmUtils.playAlarmSound(songListAdapter2.context, str2);
                    return;
                }
                return;
            case 4:
                AlarmItemViewHolder alarmItemViewHolder = (AlarmItemViewHolder) owner;
                int position3 = alarmItemViewHolder.getPosition();
                AlarmListAdapter alarmListAdapter = alarmItemViewHolder.adapter;
                // When the position is -1 the settings come from AlarmHelper.loadSettings rather
                // than a list row, and the day fix below then changes that object.
                if (position3 == -1) {
                    loadSettings = AlarmHelper.loadSettings(alarmListAdapter.context);
                } else {
                    loadSettings = (AlarmSettings) alarmListAdapter.alarms.get(position3);
                }
                ToggleButton toggleButton = (ToggleButton) control;
                boolean isChecked = toggleButton.isChecked();
                TextView textView = (TextView) alarmItemViewHolder.itemView.findViewById(R.id.alarm_item_time);
                TextView textView2 = (TextView) alarmItemViewHolder.itemView.findViewById(R.id.alarm_item_ampm);
                TextView textView3 = (TextView) alarmItemViewHolder.itemView.findViewById(R.id.alarm_item_name);
                TextView textView4 = (TextView) alarmItemViewHolder.itemView.findViewById(R.id.alarm_item_song);
                // Enabled alarms are drawn in black and disabled ones in darker gray, on the
                // toggle and on all four text fields of the row.
                int color = alarmListAdapter.context.getResources().getColor(isChecked ? R.color.Black : R.color.DarkerGray);
                toggleButton.setTextColor(color);
                textView.setTextColor(color);
                textView2.setTextColor(color);
                textView3.setTextColor(color);
                textView4.setTextColor(color);
                ((AlarmListActivity) alarmListAdapter.context).scheduleRefresh();
                // Stores the current time under AlarmSavedAtKey in MyPrefs each time the toggle
                // changes.
                alarmListAdapter.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putLong("AlarmSavedAtKey", System.currentTimeMillis()).apply();
                if (isChecked) {
                    boolean[] zArr = loadSettings.daysEnabled;
                    if (!(zArr[0] || zArr[1] || zArr[2] || zArr[3] || zArr[4] || zArr[5] || zArr[6])) {
                        // with no weekday set, enable the day of the next occurrence
                        Calendar instance2 = Calendar.getInstance();
                        instance2.setFirstDayOfWeek(Calendar.SUNDAY);
                        // Seconds keep the current value.
                        instance2.set(Calendar.HOUR_OF_DAY, loadSettings.hour);
                        instance2.set(Calendar.MINUTE, loadSettings.minute);
                        // Example: at 14:30 an alarm set for 07:00 has already passed today, so
                        // one day is added and it next falls tomorrow at 07:00.
                        if (instance2.getTimeInMillis() <= System.currentTimeMillis()) {
                            instance2.setTimeInMillis(instance2.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                        }
                        int dayIndex = 6;
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one
                        // gives the 0 to 6 index into daysEnabled; a Wednesday gives 4 - 1 = 3.
                        int dayOfWeek = instance2.get(Calendar.DAY_OF_WEEK) - 1;
                        if (dayOfWeek < 0) {
                            dayIndex = 0;
                        } else if (dayOfWeek <= 6) {
                            dayIndex = dayOfWeek;
                        }
                        loadSettings.daysEnabled[dayIndex] = true;
                        // soundDefault is the field that the toggle state is written to below, so
                        // setting it true here stores the alarm as on.
                        loadSettings.soundDefault = true;
                        AlarmDetailsActivity.showTimeUntilNextAlarm(instance2.getTimeInMillis(), alarmListAdapter.context);
                        // This path saves through AlarmDatabase; the toggle state is saved again
                        // through the activity's repository below.
                        AlarmDatabase.getInstance(alarmListAdapter.context).updateAlarm(loadSettings);
                        AlarmManagerHelper.refreshNextAlarm(alarmListAdapter.context);
                        alarmListAdapter.notifyDataSetChanged();
                    }
                }
                AlarmListActivity alarmListActivity = (AlarmListActivity) alarmListAdapter.context;
                // The clicked view's tag must hold the alarm id as a Long; the repository record
                // for that id receives the new on or off state.
                long longValue = ((Long) view.getTag()).longValue();
                // Scheduled alarms are cancelled first, and refreshNextAlarm runs only after the
                // record has been saved.
                AlarmManagerHelper.cancelAlarms(alarmListActivity);
                AlarmSettings alarm = alarmListActivity.alarmRepository.getAlarm(longValue);
                alarm.soundDefault = isChecked;
                alarmListActivity.alarmRepository.updateAlarm(alarm);
                AlarmManagerHelper.refreshNextAlarm(alarmListActivity);
                loadSettings.soundDefault = isChecked;
                AlarmHelper instance = AlarmHelper.getInstance();
                Context context = alarmListAdapter.context;
                MediaPlayer songPlayer = AlarmHelper.getSongPlayer();
                // Whichever state is chosen, a song that is already playing is dismissed: its
                // window flags are cleared and it is silenced, stopped and reset.
                if (songPlayer.isPlaying()) {
                    ((AlarmListActivity) alarmListAdapter.context).getWindow().clearFlags(2097152);
                    ((AlarmListActivity) alarmListAdapter.context).getWindow().clearFlags(128);
                    ((AlarmListActivity) alarmListAdapter.context).getWindow().clearFlags(524288);
                    ((AlarmListActivity) alarmListAdapter.context).getWindow().clearFlags(4194304);
                    songPlayer.setVolume(0.0f, 0.0f);
                    songPlayer.stop();
                    songPlayer.reset();
                    // Volume scale, speed factor and fade rate are reset, and every pending
                    // message on the five helper handlers is dropped, so no queued step runs after
                    // the dismissal.
                    AlarmHelper.setVolumeScale(0.0d);
                    AlarmHelper.setSpeedFactor(-1.0d);
                    AlarmHelper.getMainHandler().removeCallbacksAndMessages(null);
                    AlarmHelper.getAlarmHandler().removeCallbacksAndMessages(null);
                    AlarmHelper.fadeRate = Double.valueOf(0.0d);
                    AlarmHelper.getWorkerHandler().removeCallbacksAndMessages(null);
                    AlarmHelper.getTimerHandler().removeCallbacksAndMessages(null);
                    AlarmHelper.getUiHandler().removeCallbacksAndMessages(null);
                    Vibrator vibrator = instance.getVibrator(context);
                    if (vibrator == null) {
                        vibrator = instance.getVibrator(context);
                    }
                    vibrator.cancel();
                    instance.vibrationDone = false;
                    AlarmManagerHelper.refreshNextAlarm(alarmListAdapter.context);
                    AudioManager audioManager = (AudioManager) alarmListAdapter.context.getSystemService("audio");
                    // The alarm stream goes back to the volume saved under OldVolumeKey, or to the
                    // stream maximum if none was saved; flag 0 shows no volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmListAdapter.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("OldVolumeKey", audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)), 0);
                    Context context2 = alarmListAdapter.context;
                    AlarmHelper.showToast(context2, context2.getString(R.string.Alarm_dismissed), Toast.LENGTH_LONG);
                }
                // Every kind 4 click ends by reporting the time until the earliest alarm, whatever
                // the branches above did.
                AlarmDetailsActivity.showTimeUntilNextAlarm(AlarmUtils.getEarliestAlarmTime(alarmListAdapter.context), alarmListAdapter.context);
                return;
            default:
                TextView textView5 = (TextView) payload;
                // 8 is View.GONE, so a gone payload is shown together with control, while a
                // visible or invisible one is hidden together with it.
                if (textView5.getVisibility() == 8) {
                    textView5.setVisibility(View.VISIBLE);
                    ((TextView) control).setVisibility(View.VISIBLE);
                    return;
                }
                textView5.setVisibility(View.GONE);
                ((TextView) control).setVisibility(View.GONE);
                return;
        }
    }
}
