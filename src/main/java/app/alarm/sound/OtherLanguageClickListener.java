/*
 * Handles the buttons of OtherLanguagesDialog. Mode 0 resets the pending selection to the system
 * language without notifying anyone. Any other mode reports the owner's pending selectedLanguage
 * to the host activity through OtherLanguageListener.
 */
package app.alarm.sound;

import android.content.DialogInterface;

public final class OtherLanguageClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final OtherLanguagesDialog owner;

    public OtherLanguageClickListener(OtherLanguagesDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {


            case 0:
                // Keep the system language
                owner.selectedLanguage = owner.systemLanguage;
                break;

            default:
                // Send the positive button event back to the host activity
                ((OtherLanguageListener) owner.getActivity()).onOtherLanguageSelected(owner.selectedLanguage);
                break;
        }
    }
}
