/*
 * Builds a single-choice dialog of languages. The device language comes first when it is in the
 * code table, then English, then each further table language found among the runtime's available
 * locales. Labels and bare language codes are built as parallel lists. selectedLanguage holds the
 * pending code, which both the positive button and cancel report to the host through
 * OtherLanguageListener. The host must implement that interface, which onAttach checks.
 */
package app.alarm.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.caldatra.woodlandalarm.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Dialog listing further languages available on the device.
 */

public class OtherLanguagesDialog extends DialogFragment {

    /**
     * Set only by the first onCreateDialog that finds it null and never cleared here.
     */
    public static OtherLanguagesDialog instance = null;
    public String selectedLanguage;
    public String systemLanguage;
    public Locale deviceLocale;
    /**
     * The table has no "en" row because English is always added as its own fixed row after the
     * device language.
     */
    public final String[][] languageNames = {
            {"ar", "Arabic"},
            {"bg", "Bulgarian"},
            {"ca", "Catalan"},
            {"cs", "Czech"},
            {"da", "Danish"},
            {"de", "German"},
            {"el", "Greek"},
            {"es", "Spanish"},
            {"et", "Estonian"},
            {"fa", "Farsi"},
            {"fi", "Finnish"},
            {"fr", "French"},
            {"he", "Hebrew"},
            {"hi", "Hindi"},
            {"ht", "Haitian"},
            {"hu", "Hungarian"},
            {"id", "Indonesian"},
            {"in", "Indonesian"},
            {"it", "Italian"},
            {"ja", "Japanese"},
            {"ko", "Korean"},
            {"lt", "Lithuanian"},
            {"lv", "Latvian"},
            {"ms", "Malaysian"},
            {"nb", "Norwegian"},
            {"nl", "Dutch"},
            {"no", "Norwegian"},
            {"pl", "Polish"},
            {"pt", "Portuguese"},
            {"ro", "Romanian"},
            {"ru", "Russian"},
            {"sk", "Slovakian"},
            {"sl", "Slovenian"},
            {"sv", "Swedish"},
            {"th", "Thai"},
            {"uk", "Ukrainian"},
            {"ur", "Urdu (Pakistan)"},
            {"vi", "Vietnamese"},
            {"zh", "Chinese"}};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both OtherLanguageClickListener and onCancel cast the host to OtherLanguageListener, so
        // the requirement is enforced at attach time.
        if (!(activity instanceof OtherLanguageListener)) {
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }


    /**
     * Cancelling still reports selectedLanguage, which starts as the code of the preselected row.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // The No button dismisses rather than cancels, so only back or an outside touch reaches
        // this report.
        super.onCancel(dialog);
        // Send the negative button event back to the host activity
        ((OtherLanguageListener) this.getActivity()).onOtherLanguageSelected(selectedLanguage);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (instance == null) {
            instance = this;
        }

        // The system configuration locale is preferred, and Locale.getDefault() is the fallback
        // when any link of the chain is null.
        if (Resources.getSystem() != null && Resources.getSystem().getConfiguration() != null
                && Resources.getSystem().getConfiguration().locale != null
                && Resources.getSystem().getConfiguration().locale.getLanguage() != null) {
            systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
            this.deviceLocale = Resources.getSystem().getConfiguration().locale;
        } else {
            systemLanguage = Locale.getDefault().getLanguage();
            this.deviceLocale = Locale.getDefault();
        }

        ArrayList languageList = new ArrayList();
        ArrayList languageList2 = new ArrayList();

        for (String[] languageName : languageNames) {

            // This is an exact match on the bare language, so a "de" device gets one row
            // "Deutsch", named in its own language with the first letter upper-cased.
            if (languageName[0].equals(systemLanguage)) {
                languageList.add(deviceLocale.getDisplayLanguage(deviceLocale).substring(0, 1).toUpperCase() + deviceLocale.getDisplayLanguage(deviceLocale).substring(1));
                languageList2.add(systemLanguage);
            }
        }
        // English is always present, with the code "en" taken from Locale.US.
        languageList.add("English");
        Locale loc = Locale.US;
        languageList2.add(loc.getLanguage());

        // Many available locales share a language, such as fr_FR and fr_CA. The contains check on
        // the code list keeps only the first of each, and also skips the device language and "en"
        // already added. A row reads like "Français (French)" when the default locale is English.
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale localItem : locales) {
            for (String[] languageName : languageNames) {
                if (languageName[0].equals(localItem.getLanguage())) {
                    if (!languageList2.contains(localItem.getLanguage())) {
                        languageList.add( // Display Language in itself + Display Language in the default locale
                                localItem.getDisplayLanguage(localItem).substring(0, 1).toUpperCase() + localItem.getDisplayLanguage(localItem).substring(1) + " (" +
                                localItem.getDisplayLanguage().substring(0, 1).toUpperCase() + localItem.getDisplayLanguage().substring(1) + ")");
                        languageList2.add(localItem.getLanguage());
                    }
                }
            }
        }
        // Labels and codes stay index-aligned because every add to one list is paired with an add
        // to the other.
        String[] languageNamesNew = (String[]) languageList.toArray(new String[languageList.size()]);
        String[] languageCodesNew = (String[]) languageList2.toArray(new String[languageList2.size()]);

        // Row 0 is preselected: the device language when it was listed, otherwise "en".
        selectedLanguage = languageCodesNew[0];

        AlertDialog ret;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.please_select_a_language) + "\n" + "Please Select Language");

        builder.setSingleChoiceItems(languageNamesNew, 0, new DialogClickListener2(3, this, languageCodesNew));
        // Yes reports the pending code through mode 1; No (mode 0) only resets it to the system
        // language and reports nothing.
        builder.setPositiveButton(android.R.string.yes,
                new OtherLanguageClickListener(this, 1)
        );
        builder.setNegativeButton(android.R.string.no,
                new OtherLanguageClickListener(this, 0)
        );

        ret = builder.create();

        return ret;
    }
}
