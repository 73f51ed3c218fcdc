/*
 * Tests the seeds earned when an alarm rings. Each test sets the seed bank and the last-alarm time
 * in MyPrefs, starts AlarmService with a ringing intent, and lets the main looper run long enough
 * for the delayed hand-off. setUp signs out of Firebase, clears Firestore's local cache and drops
 * the credits singletons, so no account or repository carries over from an earlier test.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import app.credits.CreditsRepository;
import app.credits.CreditsStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/** Each alarm that rings earns seeds (AlarmService hands them to SeedBankUpdater half a second later). */
@RunWith(RobolectricTestRunner.class)
public class EarnSeedsTest {
    private static final long HOUR = 3_600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        FirebaseFirestore.getInstance().clearPersistence();
        CreditsStoreProvider.instance = null;
        CreditsRepository.instance = null;
        ShadowLooper.idleMainLooper();
    }

    /** Signed in, an alarm within a day of the last bonus adds one seed plus the local bank to the user's document. */
    @Test
    public void alarmAddsASeedAndTheBankToTheUserDocument() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret1");
        String uid = auth.getCurrentUser().getUid();
        FirebaseFirestore.getInstance().collection("users").document(uid).set(Collections.singletonMap("seeds", 10L));
        // The last bonus is an hour old, which is inside one day, and five seeds wait in the local
        // bank.
        prefs.edit().putLong("SeedBankKey", 5L).putLong("MostRecentAlarmKey", System.currentTimeMillis() - HOUR).commit();
        ringAlarm();
        // 16 is the stored 10, plus one for this alarm, plus the 5 banked seeds; after the upload
        // the bank is emptied to 0.
        assertEquals(16L, RedeemPanelTest.document(uid).get("seeds"));
        assertEquals(0L, prefs.getLong("SeedBankKey", -1L));
    }

    /** Signed out, the first alarm after more than a day banks three seeds locally and restarts the day. */
    @Test
    public void signedOutAlarmAfterADayBanksThreeSeeds() {
        // 25 hours ago is past the one-day window, so this counts as the first alarm of a new day.
        long dayAgo = System.currentTimeMillis() - 25 * HOUR;
        prefs.edit().putLong("SeedBankKey", 4L).putLong("MostRecentAlarmKey", dayAgo).commit();
        ringAlarm();
        // The 4 banked seeds plus 3 for this alarm give 7.
        assertEquals(7L, prefs.getLong("SeedBankKey", -1L));
        // The last-alarm time moves forward to about now, which is more than a day after the old
        // value.
        assertTrue(prefs.getLong("MostRecentAlarmKey", 0L) > dayAgo + 24 * HOUR);
    }

    private void ringAlarm() {
        Intent intent = new Intent(app, AlarmService.class).putExtra("timeHour", 7).putExtra("timeMinute", 5).putExtra("name", "Work");
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        // One second of looper time covers the half-second delay before the seeds reach
        // SeedBankUpdater.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
