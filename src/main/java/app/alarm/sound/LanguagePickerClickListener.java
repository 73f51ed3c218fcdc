/*
 * Handles both buttons of the language picker, choosing behaviour by the mode number fixed at
 * construction. Mode 0 resets the owner dialog's pending code to the system language. Any other
 * mode reads that pending code from the owner's initialLanguage field. If the code is "Other", it
 * opens the further-languages dialog. Otherwise it switches the activity's locale and logs an
 * analytics event.
 */
package app.alarm.sound;

import android.content.DialogInterface;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

import app.alarm.AlarmHelper;

public final class LanguagePickerClickListener implements DialogInterface.OnClickListener {
    /**
     * LanguagePickerDialog wires 0 to the negative button and 1 to the positive button; every
     * value other than 0 takes the positive path.
     */
    public final int mode;
    public final LanguagePickerDialog owner;

    public LanguagePickerClickListener(LanguagePickerDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {

            case 0:
                // Keep the system language
                this.owner.initialLanguage = this.owner.systemLanguage;
                break;

            default:
                // LanguagePickerDialog.onAttach only checks for EconomyLinkClickListener, so a
                // host that is not also an AlarmListActivity throws ClassCastException here.
                AlarmListActivity activity = (AlarmListActivity) ((EconomyLinkClickListener) this.owner.getActivity());
                String language = this.owner.initialLanguage;
                if (language.equals("Other")) {
                    // The further-languages dialog is held in a static AlarmHelper field and
                    // created on first need, so repeated presses reuse one fragment; the isAdded
                    // check keeps it from being shown twice.
                    if (AlarmHelper.otherLanguagesDialog == null) {
                        AlarmHelper.otherLanguagesDialog = new OtherLanguagesDialog();
                    }
                    OtherLanguagesDialog otherDialog = AlarmHelper.otherLanguagesDialog;
                    if (!otherDialog.isAdded()) {
                        try {
                            otherDialog.show(activity.getSupportFragmentManager(), "dfOtherLanguage");
                        } catch (Exception e) {
                            // Any exception from show is swallowed and only reported as an
                            // analytics event, so the press then has no visible effect.
                            activity.stateTracker.sendAnalyticsEvent("Problem with showOtherLanguageDialog.", null, "Uri 1", 0);
                        }
                    }
                } else {
                    activity.changeLocale(language);
                    activity.stateTracker.sendAnalyticsEvent("Language Changed to English or Device.", null, "Uri 1", 0);
                }
                break;


        }
    }
}
