/*
 * Handles a button press in the sound picker dialog. Kind 0 only looks up the host activity. Any
 * other kind turns the adapter's selected entry into a URI and a title and passes them to the
 * host's onBackgroundSelected. For that second path the host activity must be an
 * AlarmDetailsActivity, or the cast throws.
 */
package app.alarm.sound;

import android.content.DialogInterface;
import android.net.Uri;

import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SoundPickerDialog fragment;
    public final int kind;

    public DialogClickListener(SoundPickerDialog fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i_) {
        switch (kind) {
            case 0: {
                YesNoListener activity = (YesNoListener) fragment.getActivity();
                activity.getClass();
                return;
            }
            default: {
                // Three fixed entry names become URIs of the same literal text instead of file
                // paths, and in those cases selectedTitle keeps whatever value it already had.
                // getSelectedSong builds a new copy on each call, so each comparison rescans the
                // list.
                if ("None".equals(fragment.adapter.getSelectedSong().fileName)) {
                    fragment.selectedUri = Uri.parse("None");
                } else if ("Choose from Gallery".equals(fragment.adapter.getSelectedSong().fileName)) {
                    fragment.selectedUri = Uri.parse("Choose from Gallery");
                } else if ("Random Daily Background".equals(fragment.adapter.getSelectedSong().fileName)) {
                    fragment.selectedUri = Uri.parse("Random Daily Background");
                } else {
                    fragment.selectedUriString = "file://" + fragment.soundDir + "/" + fragment.adapter.getSelectedSong().fileName;
                    fragment.selectedTitle = fragment.adapter.getSelectedSong().displayName;
                    fragment.selectedUri = Uri.parse(fragment.selectedUriString);
                }
                YesNoListener activity = (YesNoListener) fragment.getActivity();
                String uri = fragment.selectedUri.toString();
                String title = fragment.selectedTitle;
                ((AlarmDetailsActivity) activity).onBackgroundSelected(uri, title);
                return;
            }
        }
    }
}
