/*
 * Handles the picker's positive button. It turns SoundPickerDialog2's selection into a URI and
 * title, writes them back into the picker, passes them to AlarmDetailsActivity.onToneSelected and
 * logs an analytics event. Indexes 0 to 2 map to fixed sentinel URIs. When the custom song list is
 * shown (installation incomplete and the default language is not English), the adapter's selected
 * item decides instead, and a regular song becomes a file URI under soundDir.
 */
package app.alarm.sound;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

import java.io.File;
import java.util.Locale;

import app.alarm.AlarmUtils;

public final class SoundConfirmListener implements DialogInterface.OnClickListener {

    public final SoundPickerDialog2 picker;
    /**
     * A snapshot of the "installationComplete" preference, taken when the dialog was built, so
     * this listener uses the same layout branch the picker showed.
     */
    public final boolean installationComplete;

    public SoundConfirmListener(SoundPickerDialog2 picker, boolean installationComplete) {
        this.picker = picker;
        this.installationComplete = installationComplete;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SoundPickerDialog2 p = this.picker; // Convenient shorthand

        // Indexes 0, 1 and 2 are the three fixed rows that SoundPickerDialog2 puts at the head of
        // the list; any other index leaves chosenUri and chosenTitle as they already are.
        if (p.selectedIndex == 0) {
            try {
                p.chosenTitle = RingtoneManager.getRingtone(p.getActivity(), p.chosenUri).getTitle(p.getActivity());
            } catch (Exception e) {
                p.chosenTitle = p.chosenUri.toString();
                new AlarmUtils(p.getActivity()).sendAnalyticsEvent("mChosenUri Title FAILED!", null, "Uri 1", 0);
            }
            p.chosenTitle = p.getString(R.string.Random_Daily_Song);
            // These sentinel strings are the same ones SoundPickerDialog2 uses to recognise the
            // fixed rows.
            p.chosenUri = Uri.parse("Random Daily Song");


        } else if (p.selectedIndex == 1) {
            p.chosenTitle = p.getString(R.string.Other_Media);
            p.chosenUri = Uri.parse("Other_Media");
        } else if (p.selectedIndex == 2) {
            p.chosenTitle = p.getString(R.string.Silence);
            p.chosenUri = Uri.parse("Silence_Tone");
        }

        if (!installationComplete) {
            // This condition matches the one SoundPickerDialog2 uses to show the recycler list,
            // and the adapter has items only on that branch.
            if (!"en".equals(Locale.getDefault().getLanguage())) {
                final SongModel song = p.songAdapter.getSelectedItem();
                p.chosenTitle = song.displayName;

                if ("Random Daily Song".equals(song.fileName)) {
                    p.chosenUri = Uri.parse("Random Daily Song");
                } else if ("Other_Media".equals(song.fileName)) {
                    p.chosenUri = Uri.parse("Other_Media");
                } else if ("Silence_Tone".equals(song.fileName)) {
                    p.chosenUri = Uri.parse("Silence_Tone");
                } else {
                    // Use the .mp3 sound file
                    p.chosenUri = Uri.fromFile(new File(p.soundDir + "/" + song.fileName));
                }
            }
        }

        // Send the positive button event back to the host activity
        ((AlarmDetailsActivity) p.getActivity()).onToneSelected(p.chosenUri, p.chosenTitle);

        // chosenFile in this bundle is the default file set in onCreateDialog; this listener does
        // not update it.
        new AlarmUtils(p.getActivity()).sendAnalyticsEvent("DF Combined OK Pressed!", AlarmUtils.buildAnalyticsBundle(p.chosenUri.toString(), p.chosenUri.toString(), p.chosenFile, p.chosenTitle), "Back B (Toast)", 0);

    }
}
