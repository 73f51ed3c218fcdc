/*
 * Builds a single-choice language dialog whose rows are the device locale, US English when it
 * differs, and a "more languages" entry. Row labels and their codes are built as two lists in the
 * same order, so index i of one matches index i of the other. Which row is preselected decides the
 * initial pending code in initialLanguage. The row listener and the LanguagePickerClickListener
 * buttons are given this fragment. The host must implement EconomyLinkClickListener, which
 * onAttach checks.
 */
package app.alarm.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.caldatra.woodlandalarm.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Dialog for choosing the app language.
 */

public class LanguagePickerDialog extends DialogFragment {

    /**
     * Set only by the first onCreateDialog that finds it null and never cleared here, so later
     * fragments do not replace it.
     */
    public static LanguagePickerDialog instance = null;
    /**
     * Pending language code: a bare language code, a full locale string such as "en_US", or the
     * "Other" sentinel that makes the positive button open OtherLanguagesDialog.
     */
    public String initialLanguage;
    public String systemLanguage;
    public Locale deviceLocale;
    /**
     * Only the first column is read here, as a substring to look for in the device locale string;
     * "id"/"in" and "nb"/"no" are pairs of codes for one language.
     */
    public final String[][] languageNames = {
            {"ar", "Arabic"},
            {"bg", "Bulgarian"},
            {"ca", "Catalan"},
            {"cs", "Czech"},
            {"da", "Danish"},
            {"de", "German"},
            {"el", "Greek"},
            {"en", "English"},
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
        // LanguagePickerClickListener casts getActivity() to EconomyLinkClickListener, so the
        // check fails early at attach time instead of at the button press.
        if (!(activity instanceof EconomyLinkClickListener)) {
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (instance == null) {
            instance = this;
        }
        // Resources.getSystem() gives the device configuration rather than the app's;
        // Locale.getDefault() is used only when any link of this chain is null.
        if (Resources.getSystem() != null && Resources.getSystem().getConfiguration() != null
                && Resources.getSystem().getConfiguration().locale != null
                && Resources.getSystem().getConfiguration().locale.getLanguage() != null) {
            systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
            this.deviceLocale = Resources.getSystem().getConfiguration().locale;
        } else {
            systemLanguage = Locale.getDefault().getLanguage();
            this.deviceLocale = Locale.getDefault();
        }

        // Always 0, so the first row is preselected and decides the initial pending code.
        int selectedIndex = 0;

        ArrayList languageList = new ArrayList();
        ArrayList languageList2 = new ArrayList();

        for (String[] languageName : languageNames) {

            // contains is a case-sensitive substring test on the whole locale string, e.g. "fr_FR"
            // matches "fr"; each matching table row appends the device locale's display name and
            // full locale string once.
            if (deviceLocale != null && deviceLocale.toString().contains(languageName[0])) {
                languageList.add(deviceLocale.getDisplayName());
                languageList2.add(deviceLocale.toString());

            }
        }
        Locale loc = Locale.US;
        // US English is added only when its display name differs from the device locale's, so an
        // en_US device gets no second English row; its code is the bare "en".
        if (!loc.getDisplayName().equals(deviceLocale.getDisplayName())) {
            languageList.add(loc.getDisplayName());
            languageList2.add(loc.getLanguage());
        }

        // The last row always carries the "Other" sentinel code.
        languageList.add(getString(R.string.More_languages));
        languageList2.add("Other");

        String[] languageNamesNew;
        String[] languageCodesNew;
        languageNamesNew = (String[]) languageList.toArray(new String[languageList.size()]);
        // Example for a fr_FR device: codes are fr_FR, en, Other; row 0's code equals the device
        // locale string, so initialLanguage becomes systemLanguage, "fr".
        languageCodesNew = (String[]) languageList2.toArray(new String[languageList2.size()]);

        // Starts as the system language when row 0 is the device locale, otherwise as row 0's code.
        initialLanguage = languageCodesNew[selectedIndex].equals(deviceLocale.toString())
                ? systemLanguage : languageCodesNew[selectedIndex];


        AlertDialog ret;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.please_select_a_language) + "\n" + "Please Select Language");

        // The row listener receives this fragment and the code array that is index-aligned with
        // the labels.
        builder.setSingleChoiceItems(languageNamesNew, selectedIndex, new DialogClickListener2(2, this, languageCodesNew));
        // Positive is mode 1 (apply the choice) and negative is mode 0 (reset to the system
        // language).
        builder.setPositiveButton(android.R.string.yes,
                new LanguagePickerClickListener(this, 1)
        );
        builder.setNegativeButton(android.R.string.no,
                new LanguagePickerClickListener(this, 0)
        );


        ret = builder.create();

        return ret;
    }
}
