/*
 * Walks the list's Language entry through two dialogs: one leads to the list of further languages
 * and the second lists them by label. After a choice, LocaleKey holds the language code, the
 * screen finishes and starts itself again, and the restarted screen sets the default Locale and
 * shows its menu and dialogs in that language. The application's onCreate is run again to show it
 * applies the stored choice at start. A second choice in a non-Latin script is then made from the
 * French screen. These steps change the JVM's default Locale, so tearDown restores the one saved
 * for the test.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import com.caldatra.woodlandalarm.R;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import app.alarm.AlarmHelper;

/** The Language menu entry: a choice is stored, the screen restarts in it, its texts are in it, and the app applies it at start. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListLanguageTest {
    private SharedPreferences prefs;
    /**
     * Captured when JUnit builds the test object, which it does once for each test method.
     */
    private final Locale before = Locale.getDefault();

    @Before
    public void setUp() {
        prefs = AlarmListOptionsTest.pastFirstRun();
        // Cached dialogs in these static fields are cleared, so each test builds fresh ones for
        // its own activity.
        AlarmHelper.languagePickerDialog = null;
        AlarmHelper.otherLanguagesDialog = null;
    }

    @After
    public void tearDown() {
        Locale.setDefault(before);
    }

    private static AlertDialog dialog(AlarmListActivity activity, String tag) {
        // The language dialogs are DialogFragments, so they are found by tag and their AlertDialog
        // is taken from the fragment.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void choose(AlertDialog dialog, String label) {
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Labels are matched exactly in the current language, which is why the French screen
            // is given "Plus de langues".
            if (label.equals(items.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                AlarmListOptionsTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
                return;
            }
        }
        // Fails naming the label when the dialog does not offer it.
        throw new AssertionError(label + " not offered");
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheScreenInIt() {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlarmListOptionsTest.pickMenu(activity, R.id.action_language);
        choose(dialog(activity, "dfEnglishDeviceOrOther"), "More languages");
        choose(dialog(activity, "dfOtherLanguage"), "Français (French)");

        assertEquals("fr", prefs.getString("LocaleKey", null));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), restart.getComponent().getClassName());
        // The default is set back to US first, so only the restarted screen can make it French.
        Locale.setDefault(Locale.US);
        AlarmListActivity french = Robolectric.buildActivity(AlarmListActivity.class, restart).setup().get();
        assertEquals("fr", Locale.getDefault().getLanguage());
        // The restarted screen shows its menu and dialogs in French.
        assertEquals("Langue", menuTitle(french, R.id.action_language));
        AlarmListOptionsTest.pickMenu(french, R.id.action_instructions);
        assertEquals("Mode d'emploi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The application applies the stored language when the app starts.
        Locale.setDefault(Locale.US);
        // Reruns the test application's onCreate, the start-up code that reads LocaleKey.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("fr", Locale.getDefault().getLanguage());

        // A language in another script, picked from the French menu.
        AlarmListOptionsTest.pickMenu(french, R.id.action_language);
        choose(dialog(french, "dfEnglishDeviceOrOther"), "Plus de langues");
        choose(dialog(french, "dfOtherLanguage"), "日本語 (Japonais)");
        // The Japanese screen is built from the restart intent the French screen just started.
        AlarmListActivity japanese = Robolectric.buildActivity(AlarmListActivity.class, shadowOf(french).getNextStartedActivity()).setup().get();
        assertEquals("言語", menuTitle(japanese, R.id.action_language));
    }

    private static CharSequence menuTitle(AlarmListActivity activity, int itemId) {
        // A PopupMenu supplies an empty Menu that onCreateOptionsMenu fills, so a title can be
        // read in the activity's current language.
        PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
        activity.onCreateOptionsMenu(popup.getMenu());
        return popup.getMenu().findItem(itemId).getTitle();
    }
}
