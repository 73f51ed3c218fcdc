/*
 * Asks whether the alarm sound should come from ringtones, music or alarms, using a single-choice
 * list and yes/no buttons that each get a MediaTypeClickListener of a different kind;
 * selectedMediaType carries the list index to the positive button.
 */
package app.alarm.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.caldatra.woodlandalarm.R;

public class MediaTypeDialogFragment
extends DialogFragment {
    public int selectedMediaType;

    public MediaTypeDialogFragment() {
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof AlarmSwipeCallback)) {
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Reset on every build, so the first row starts checked and a rebuilt dialog drops any
        // earlier choice.
        this.selectedMediaType = 0;
        return new AlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.Select_Other_Media_Type)).setSingleChoiceItems(new String[]{this.getString(R.string.Ringtones), this.getString(R.string.Music), this.getString(R.string.Alarms)}, this.selectedMediaType, new MediaTypeClickListener(this, 2)).setPositiveButton(android.R.string.yes, new MediaTypeClickListener(this, 1)).setNegativeButton(android.R.string.no, new MediaTypeClickListener(this, 0)).create();
    }
}
