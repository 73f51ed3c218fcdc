/*
 * Handles the clicks of the media-type dialog, with kind set by MediaTypeDialogFragment: 2 for
 * list taps, 1 for the positive button and 0 for the negative button. List taps store the tapped
 * index in the fragment's selectedMediaType. The positive button reads that index and starts a
 * picker activity for result on the host, which must be an AlarmDetailsActivity. Indexes 0 and 2
 * use the system ringtone picker with request code 1, and index 1 opens a document picker for
 * audio with request code 2.
 */
package app.alarm.sound;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

import app.alarm.AlarmHelper;
import android.content.Context;

public final class MediaTypeClickListener implements DialogInterface.OnClickListener {
    public final MediaTypeDialogFragment dialog;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        int n2 = this.kind;
        MediaTypeDialogFragment mediaTypeDialogFragment = this.dialog;
        // Kinds other than 0 and 1 fall out of the switch and store the choice; for a list tap n
        // is the row index, so tapping the third row sets 2.
        switch (n2) {
            case 0: {
                // Only checks that the host activity is the listener
                ((AlarmSwipeCallback) mediaTypeDialogFragment.getActivity()).getClass();
                return;
            }
            case 1: {
                // This cast throws ClassCastException if the host implements AlarmSwipeCallback
                // but is some other activity.
                AlarmDetailsActivity activity = (AlarmDetailsActivity) ((AlarmSwipeCallback) mediaTypeDialogFragment.getActivity());
                int mediaType = mediaTypeDialogFragment.selectedMediaType;
                // An index outside 0 to 2 starts nothing and just returns.
                if (mediaType == 0) {
                    // Ringtones
                    Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                    try {
                        // Resolving first sends a missing picker down the same catch path as a
                        // failed start, so the user gets a toast instead of a crash.
                        if (intent.resolveActivity(activity.getPackageManager()) == null) {
                            throw new ActivityNotFoundException();
                        }
                        // The MyPrefs flag UseChooserKey, false when unset, wraps the intent in a
                        // chooser titled Chooser_Prompt; either way the result comes back with
                        // request code 1.
                        if (activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("UseChooserKey", false)) {
                            activity.startActivityForResult(Intent.createChooser(intent,
                                    activity.getString(R.string.Chooser_Prompt)), 1);
                        } else {
                            activity.startActivityForResult(intent, 1);
                        }
                    } catch (ActivityNotFoundException e) {
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_open_Ringtone_Picker___), 1);
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_open_Ringtone_Picker___), 1);
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_open_Ringtone_Picker___), 1);
                    }
                } else if (mediaType == 1) {
                    // Music files
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT",
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("audio/*");
                    intent.addFlags(64);
                    intent.addFlags(1);
                    // There is no resolve check here; the catch relies on startActivityForResult
                    // throwing when no activity handles the audio document intent.
                    try {
                        activity.startActivityForResult(intent, 2);
                    } catch (ActivityNotFoundException e) {
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_select_Music_Files___), 1);
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_select_Music_Files___), 1);
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_select_Music_Files___), 1);
                    }
                } else if (mediaType == 2) {
                    // Alarm tones
                    Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                    // The TYPE extra narrows the same ringtone picker that index 0 uses, and both
                    // share request code 1.
                    intent.putExtra("android.intent.extra.ringtone.TYPE", 4);
                    try {
                        if (intent.resolveActivity(activity.getPackageManager()) == null) {
                            throw new ActivityNotFoundException();
                        }
                        if (activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("UseChooserKey", false)) {
                            activity.startActivityForResult(Intent.createChooser(intent,
                                    activity.getString(R.string.Chooser_Prompt)), 1);
                        } else {
                            activity.startActivityForResult(intent, 1);
                        }
                    } catch (ActivityNotFoundException e) {
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_select_Alarm_Files___), 1);
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_select_Alarm_Files___), 1);
                        AlarmHelper.showToast(activity,
                                activity.getString(R.string.Warning_Cannot_find_activity_to_select_Alarm_Files___), 1);
                    }
                }
                return;
            }
        }
        mediaTypeDialogFragment.selectedMediaType = n;
    }

    /**
     * kind is fixed for each instance; the fragment creates one instance for each button and one
     * for the list.
     */
    public MediaTypeClickListener(MediaTypeDialogFragment mediaTypeDialogFragment, int n) {
        this.kind = n;
        this.dialog = mediaTypeDialogFragment;
    }
}
