/*
 * Handles the discard button of the sound picker. It silences the static preview player held by
 * AlarmDetailsActivity, warns the user when the activity was started as a tutorial, resets the
 * picker's selection and reports the cancel to analytics. A failure while stopping the player is
 * logged and does not stop the discard.
 */
package app.alarm.sound;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

/**
 * Mode 0 does nothing. Any other mode stops the preview player, discards the changes
 * made in the sound picker and reports the cancel.
 */
public final class DiscardChangesListener implements DialogInterface.OnClickListener {

  public final SoundPickerDialog2 fragment;
  public final int mode;

  /**
   * fragment must be hosted by an AlarmDetailsActivity, because onClick casts getActivity() to
   * that type.
   */
  public DiscardChangesListener(SoundPickerDialog2 fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onClick (DialogInterface dialog, int which) {
    switch (mode) {
      case 0: break;
      default: {
        AlarmDetailsActivity activity = (AlarmDetailsActivity) fragment.getActivity();
        // This is the static player on AlarmDetailsActivity, not a field of the fragment.
        MediaPlayer player = AlarmDetailsActivity.previewPlayer;
        try {
          if (player.isPlaying()) {
            player.stop();
            player.reset();
          }
        } catch (Exception e) {
          // If touching the player throws, the exception is reported.
          AlarmUtils utils = activity.dcrAnalytics;
          player.toString();
          utils.sendAnalyticsEvent(
            "Caught Media Player Exception! n",
            null,
            "Uri 1",
            0L
          );
        }

        Intent intent  = activity.getIntent();
        // The tutorial flag comes from the intent that started the host activity; without it this
        // block is skipped.
        if (intent.getBooleanExtra("isTutorial", false)) {
          String s = activity.getString(R.string.You_must_press_OK);
          AlarmHelper.showToast(activity.activity, s, Toast.LENGTH_LONG);
          // A fresh animation fades alpha between 0.5 and 1, reverses and repeats forever after a
          // 20 ms offset, so the ringtone container keeps pulsing until its animation is replaced.
          activity.blinkAnimation = new AlphaAnimation(0.5F, 1.0F);
          activity.blinkAnimation.setDuration(AlarmListActivity.animationDuration);
          AlphaAnimation alphaAnimation = activity.blinkAnimation;
          alphaAnimation.setStartOffset(20L);
          alphaAnimation = activity.blinkAnimation;
          alphaAnimation.setRepeatMode(Animation.REVERSE);
          alphaAnimation = activity.blinkAnimation;
          alphaAnimation.setRepeatCount(Animation.INFINITE);
          alphaAnimation = activity.blinkAnimation;
          alphaAnimation.reset();
          alphaAnimation = activity.blinkAnimation;
          alphaAnimation.startNow();
          activity.ringtoneContainer.setBackgroundColor(-13388315);
          activity.ringtoneContainer.setAnimation(activity.blinkAnimation);
        }
        // Index 0 puts the picker back on its first entry.
        fragment.selectedIndex = 0;
        AlarmHelper.showToast(fragment.getActivity(), fragment.getString(R.string.Discarded_Changes), Toast.LENGTH_SHORT);
        AlarmUtils t = new AlarmUtils(fragment.getActivity());
        t.sendAnalyticsEvent("DF Combined Cancel Pressed!", null, "Back B (Toast)", 0L);
      }
    }
  }
}
