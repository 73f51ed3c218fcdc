/*
 * Routes a dialog button click to one of five actions, chosen by kind: pick and preview a sound
 * file in a SoundPickerDialog2, store a language choice in one of two language dialogs, save
 * first-run preferences after the licence agreement is accepted, or share text through the system
 * chooser. target and data are untyped and cast per kind, so each caller must pair them with the
 * kind it passes. For example, kind 1 needs a SoundPickerDialog2 and a String[] of file names
 * indexed by which.
 */
package app.alarm.sound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.format.DateFormat;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

import java.io.File;

import app.alarm.AlarmUtils;
import android.media.AudioManager;

public final class DialogClickListener2 implements android.content.DialogInterface.OnClickListener {

  /**
   * 1 is sound pick, 2 is LanguagePickerDialog, 3 is OtherLanguagesDialog and 4 is licence
   * acceptance; any other value shares text.
   */
  public final int kind;
  public final Object target;
  public final Object data;

  /**
   * Casts happen only in onClick, so a target or data of the wrong type for kind fails there with
   * a ClassCastException rather than here.
   */
  public DialogClickListener2(int kind, Object target, Object data) {
    this.kind = kind;
    this.target = target;
    this.data = data;
  }

  /**
   * Any kind outside 1 to 4 takes the share branch. Here target holds the text and data holds the
   * context that starts the share chooser.
   */
  public DialogClickListener2(Context callback, String text) {
    this.kind = 5;
    this.data = callback;
    this.target = text;
  }

  @Override
  public final void onClick(android.content.DialogInterface dialog, int which) {
    switch (kind) {
      // which indexes the String[] in data; with soundDir "/s" and names {"a.mp3","b.mp3"}, which
      // 1 gives the file "/s/b.mp3".
      case 1: {
        ((SoundPickerDialog2) target).selectedIndex = which;
        ((SoundPickerDialog2) target).chosenFile = new File(((SoundPickerDialog2) target).soundDir + "/" + ((String[]) data)[((SoundPickerDialog2) target).selectedIndex]);
        // If building a file URI throws, the URI is parsed from the file's path string instead.
        try {
          ((SoundPickerDialog2) target).chosenUri = Uri.fromFile(((SoundPickerDialog2) target).chosenFile);
        } catch (Exception e) {
          ((SoundPickerDialog2) target).chosenUri = Uri.parse(((SoundPickerDialog2) target).chosenFile.toString());
        }
        try {
          // The ringtone title becomes the display title; if the lookup throws, the raw URI string
          // is used and an analytics event is sent.
          Ringtone r = RingtoneManager.getRingtone((Context) ((SoundPickerDialog2) target).getActivity(), ((SoundPickerDialog2) target).chosenUri);
          ((SoundPickerDialog2) target).chosenTitle = r.getTitle((Context) ((SoundPickerDialog2) target).getActivity());
          // An empty title falls back to the last path segment of the URI, turned into a display
          // name by AlarmDetailsActivity.
          if ("".equals(((SoundPickerDialog2) target).chosenTitle)) {
            String fileNameReadable = ((SoundPickerDialog2) target).chosenUri.toString();
            try {
              fileNameReadable = (((SoundPickerDialog2) target).chosenUri != null) ? new File(((SoundPickerDialog2) target).chosenUri.toString()).getName() : fileNameReadable;
            } catch (Exception ignored) {}
            ((SoundPickerDialog2) target).chosenTitle = AlarmDetailsActivity.getToneDisplayName((Context) ((SoundPickerDialog2) target).getActivity(), fileNameReadable);
          }
        } catch (Exception ex) {
          ((SoundPickerDialog2) target).chosenTitle = ((SoundPickerDialog2) target).chosenUri.toString();
          AlarmUtils t = new AlarmUtils(((SoundPickerDialog2) target).getActivity());
          t.sendAnalyticsEvent("mChosenUri Title FAILED!", null, "Uri 1", 0L);
        }
        // A preview that is still playing is stopped and reset first, so the player can take a new
        // data source.
        try {
          if (((SoundPickerDialog2) target).previewPlayer.isPlaying()) {
            ((SoundPickerDialog2) target).previewPlayer.stop();
            ((SoundPickerDialog2) target).previewPlayer.reset();
          }
          // URIs containing any of these three markers are selected without starting a preview.
          if (!((SoundPickerDialog2) target).chosenUri.toString().contains("Random%20Daily%20Song") && !((SoundPickerDialog2) target).chosenUri.toString().contains("Silence_Tone") && !((SoundPickerDialog2) target).chosenUri.toString().contains("Other_Media")) {
            ((SoundPickerDialog2) target).previewPlayer.setDataSource((Context) ((SoundPickerDialog2) target).getActivity(), ((SoundPickerDialog2) target).chosenUri);
            ((SoundPickerDialog2) target).previewPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ((SoundPickerDialog2) target).previewPlayer.setLooping(true);
            ((SoundPickerDialog2) target).previewPlayer.prepare();
            ((SoundPickerDialog2) target).previewPlayer.start();
          }
        } catch (Exception ex) {
          // Player failures are reported, not rethrown, so the selection made above stays in
          // place.
          AlarmUtils t = new AlarmUtils(((SoundPickerDialog2) target).getActivity());
          t.sendAnalyticsEvent("Caught Media Player Exception!", null, "Uri 1", 0L);
        }
        break;
      }
      case 2: {
        ((LanguagePickerDialog) target).initialLanguage = ((String[]) data)[which];
        break;
      }
      case 3: {
        ((OtherLanguagesDialog) target).selectedLanguage = ((String[]) data)[which];
        break;
      }
      case 4: {
        // For kind 4, data is the preferences editor, and the values below are written together by
        // one asynchronous apply.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) data;
        editor.putBoolean("EulaAcceptedKey", true);
        editor.putString("VersionNameKey", "1.14");
        // The 24-hour setting is copied from the device's format at the moment of acceptance.
        editor.putBoolean("Format24HrKey", DateFormat.is24HourFormat(((AlarmListActivity) target).activity));
        editor.putBoolean("InstantFadeOnSnoozeKey", ((AlarmListActivity) target).getResources().getBoolean(R.bool.MyPREFS_InstantFadeOnSnooze_default));
        editor.putBoolean("VibrateKey", ((AlarmListActivity) target).getResources().getBoolean(R.bool.MyPREFS_VibrateKey_default));
        editor.putBoolean("OneStepDismissKey", ((AlarmListActivity) target).getResources().getBoolean(R.bool.MyPREFS_OneStepDismissKey_default));
        editor.apply();
        ((AlarmListActivity) target).stateTracker.sendAnalyticsEvent("EULA Accepted", null, "Uri 1", 0L);
        ((AlarmListActivity) target).showInstructionsDialog(null);
        break;
      }
      default: {
        // In the share branch target is the message text and data is the Context that launches the
        // chooser.
        String body = (String) target;
        ((Context) data).startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", body), "Share via"));
        break;
      }
    }
  }
}
