/*
 * Checks the update prompt AlarmListActivity shows after fetching media/version.json from a local
 * MediaHost. setUp writes a version file with show_update set and version 115, stores first-run
 * flags and version name 1.14 in MyPrefs, and grants overlay permission. startAndWait builds the
 * activity and waits on AlarmHelper's OkHttp client until no calls are queued or running, then
 * reports the latest alert dialog's title. The test walks the accept, decline and 14-day re-prompt
 * paths.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import app.alarm.AlarmHelper;
import mediahost.MediaHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The update check the list screen starts: the version file comes from the local media host. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private SharedPreferences prefs;
    private MediaHost host;

    @Before
    public void setUp() throws Exception {
        File root = Files.createTempDirectory("mediahost").toFile();
        new File(root, "media").mkdirs();
        Files.write(new File(root, "media/version.json").toPath(),
                "{\"show_update\": true, \"version\": 115}".getBytes(StandardCharsets.UTF_8));
        host = MediaHost.start(root, 8443);
        host.trust();
        // Reset before each start; startAndWait reads the HTTP client the started activity stores
        // in this field.
        AlarmHelper.getInstance().progressState = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("WelcomeShownKey", true).putBoolean("EulaAcceptedKey", true)
                .putBoolean("ShowInstructionsKey", false).putString("VersionNameKey", "1.14").apply();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Starts the list and waits until the check has been answered; returns the latest dialog's title. */
    private String startAndWait(AlarmListActivity[] started) throws InterruptedException {
        // Cleared so that a dialog left from an earlier start cannot be taken for this start's
        // answer; an empty title means no dialog.
        ShadowAlertDialog.reset();
        started[0] = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        okhttp3.Dispatcher calls = AlarmHelper.getInstance().progressState.dispatcher();
        // Waits at most 200 × 50 ms, about 10 s, for the version request to finish before idling
        // the looper so that its callback runs.
        for (int i = 0; i < 200 && calls.queuedCallsCount() + calls.runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void newerVersionOffersTheUpdateAtMostEvery14Days() throws Exception {
        AlarmListActivity[] list = new AlarmListActivity[1];
        assertEquals("Update available", startAndWait(list));
        AlarmListOptionsTest.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(list[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.caldatra.woodlandalarm", store.getDataString());

        // A second start prompts again, so accepting the update does not hold the prompt back.
        assertEquals("Update available", startAndWait(list));
        AlarmListOptionsTest.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // After declining, LastUpdateCheckedKey holds a nonzero time, and the next start shows no
        // update dialog.
        long later = prefs.getLong("LastUpdateCheckedKey", 0);
        assertTrue(later > 0);
        assertNotEquals("Update available", startAndWait(list));

        // Moves the stored time back 15 days (15 × 24 × 3600 × 1000 = 1,296,000,000 ms), past the
        // 14-day gap, so the prompt returns.
        prefs.edit().putLong("LastUpdateCheckedKey", later - 15L * 24 * 3600 * 1000).apply();
        assertEquals("Update available", startAndWait(list));
    }
}
