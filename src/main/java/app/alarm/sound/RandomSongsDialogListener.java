/*
 * Handles the playlist dialog's buttons. Type 0 (Cancel) shows a discarded-changes toast and logs
 * an analytics event without saving, and any other type, as used for OK, saves the checked songs
 * through saveSelectedSongs.
 */
package app.alarm.sound;

import android.content.DialogInterface;

import com.caldatra.woodlandalarm.R;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;
import android.widget.Toast;

public final class RandomSongsDialogListener implements DialogInterface.OnClickListener {
    public final RandomSongPickerDialog dialog;
    public final int type;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        int type = this.type;
        RandomSongPickerDialog randomSongPickerDialog = this.dialog;
        switch (type) {
            default: {
                randomSongPickerDialog.saveSelectedSongs();
                return;
            }
            case 0: 
        }
        // Nothing is written, so RandomSongsSetKey keeps the value it had when the dialog opened.
        AlarmHelper.showToast(randomSongPickerDialog.getActivity(), randomSongPickerDialog.getString(R.string.Discarded_Changes), Toast.LENGTH_SHORT);
        AlarmUtils alarmUtils = new AlarmUtils(randomSongPickerDialog.getActivity());
        randomSongPickerDialog.getActivity().getLocalClassName();
        randomSongPickerDialog.getActivity().getLocalClassName();
        alarmUtils.sendAnalyticsEvent("DF Random Cancel Pressed!", null, "Back B (Toast)", 0L);
    }

    /**
     * type selects the branch in onClick; RandomSongPickerDialog passes 1 for OK and 0 for Cancel.
     */
    public RandomSongsDialogListener(RandomSongPickerDialog randomSongPickerDialog, int n) {
        this.type = n;
        this.dialog = randomSongPickerDialog;
    }
}
