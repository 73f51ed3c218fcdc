/*
 * Drives the Sharing Center's seeds, eggs and birds panel as a user would, against FirebaseAuth
 * and Firestore as set up in this test run, reading results from the panel's bound views, the
 * user's Firestore document, toasts and started activities. Tests sign in through an emailed link,
 * write the user's document and any referring users' documents with user, then open
 * ActivitySharingCenter and take its RedeemFragment. Song tests also serve expansion songs from a
 * local MediaHost and place files in the app's sound folder. Since Firestore and downloads finish
 * on other threads, waitFor polls the main looper against a real-time deadline before each check.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.app.AlertDialog;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import android.os.Looper;

import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;
import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity;
import com.caldatra.woodlandalarmclock.sharing.redeem.RedeemFragment;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.alarm.AlarmHelper;
import app.alarm.sound.SongListAdapter2;
import app.alarm.sound.SongModel;
import mediahost.MediaHost;
import app.credits.CreditsRepository;
import app.credits.CreditsStoreProvider;

/** The Sharing Center's seeds, eggs and birds panel (RedeemFragment) as the user drives it. */
@RunWith(RobolectricTestRunner.class)
public class RedeemPanelTest {
    /**
     * Shared by all tests; setUp signs it out so each test starts with no user.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private ActivityController<ActivitySharingCenter> controller;
    private MediaHost host;
    /**
     * Root folder served by the host; serve writes the expansion songs under it.
     */
    @Rule
    public TemporaryFolder hostRoot = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Builds and creates each content provider the app's package declares, passing its
        // ProviderInfo.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
        auth.signOut();
        // Clearing Firestore persistence and the credits singletons stops documents and balances
        // from one test reaching the next.
        FirebaseFirestore.getInstance().clearPersistence();
        CreditsStoreProvider.instance = null;
        CreditsRepository.instance = null;
        AlarmHelper.lastToastTime = 0;
        AlarmHelper.toastHandler = null;
        // EconomyShownKey true keeps the one-time economy dialog from opening over the panel; only
        // the tutorial test removes it.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("EconomyShownKey", true).commit();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Each of these is null when the test never opened the panel or started the host.
        if (controller != null) controller.pause().stop().destroy();
        if (host != null) host.stop();
    }

    /** Signed in, the panel counts eggs (stored, referrals, own referrer, less hatched birds), seeds and birds. */
    @Test
    public void balanceComesFromTheUserDocumentAndReferrals() {
        String uid = signIn();
        // The user owns one expansion song, which counts as a hatched bird.
        user(uid, "eggs", 2L, "seeds", 150L, "referrer_id", "friend", "expansion_songs", Arrays.asList("American_Robin.mp3"));
        user("a", "referrer_id", uid);
        user("b", "referrer_id", uid);
        // This user names another referrer, so it is not counted.
        user("c", "referrer_id", "someone else");
        RedeemFragment panel = open();
        // Seeds are shown last here, so once they read 150 the other counts are checked too.
        waitFor(() -> panel.binding.creditsCountText.getText().toString().equals("150"));
        // 2 stored + 2 referrals x credits_for_referral (1) + credits_for_referred (1) - 1 hatched
        assertEquals("4", panel.binding.eggsCountText.getText().toString());
        assertEquals("1", panel.binding.birdsCountText.getText().toString());
        // Alpha 1 means the first redeem panel is not dimmed for a signed-in user.
        assertEquals(1.0f, panel.binding.firstRedeemPanel.getAlpha(), 0f);
        // The referral count, two, is also stored locally.
        assertEquals(2, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("LocalCreditsForReferralsKey", 0));
    }

    /** Signed out, the counts are zero and both redeem panels are dimmed. */
    @Test
    public void signedOutShowsZerosAndDimmedPanels() {
        RedeemFragment panel = open();
        ShadowLooper.idleMainLooper();
        assertEquals("0", panel.binding.eggsCountText.getText().toString());
        assertEquals("0", panel.binding.creditsCountText.getText().toString());
        assertEquals("0", panel.binding.birdsCountText.getText().toString());
        // Alpha 0.5 is the dimmed state of both redeem panels.
        assertEquals(0.5f, panel.binding.firstRedeemPanel.getAlpha(), 0f);
        assertEquals(0.5f, panel.binding.secondRedeemPanel.getAlpha(), 0f);
        panel.binding.firstRedeemPanel.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.Please_sign_in_to_redeem_your_credits), ShadowToast.getTextOfLatestToast());
    }

    /** Offline, counting shows the network error toast (one time in three), and the counts stay. */
    @Test
    public void offlineCountShowsTheNetworkToast() {
        String uid = signIn();
        user(uid, "seeds", 40L);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RedeemFragment panel = open();
        // Re-triggers the count with pause and resume up to 40 times, about 100 ms apart, until a
        // toast shows, since per the test's own description the toast appears only on some tries.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            controller.pause().resume();
            // A condition that is never true makes waitFor simply idle for the full 100 ms.
            waitFor(() -> false, 100);
        }
        assertEquals(app.getString(com.caldatra.woodlandalarm.R.string.Network_error_Please_check_your_internet), ShadowToast.getTextOfLatestToast());
        // The document's 40 seeds never reach the panel while offline.
        assertEquals("0", panel.binding.creditsCountText.getText().toString());
    }

    /** The first visit explains the economy in a dialog; "Got it" stores EconomyShownKey, so it shows once. */
    @Test
    public void economyTutorialShowsOnceUntilGotIt() {
        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Removing the key brings back the first-visit dialog that setUp suppresses.
        prefs.edit().remove("EconomyShownKey").commit();
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView description = dialog.findViewById(R.id.textViewSignInWhatsNewEconomyDescription);
        assertEquals(app.getString(R.string.Economy_description), description.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("EconomyShownKey", false));
        // Resetting clears the recorded dialog, so null after resume proves no new dialog opened.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** With enough seeds an egg is bought: seeds down by seeds_per_egg, eggs up by one, in the document and the panel. */
    @Test
    public void buyAnEggWithSeeds() {
        String uid = signIn();
        user(uid, "eggs", 1L, "seeds", 230L);
        RedeemFragment panel = open();
        waitFor(() -> panel.binding.creditsCountText.getText().toString().equals("230"));
        panel.binding.secondRedeemPanel.performClick();
        // 230 down to 130 means an egg costs 100 seeds in this setup.
        waitFor(() -> panel.binding.creditsCountText.getText().toString().equals("130"));
        assertEquals("2", panel.binding.eggsCountText.getText().toString());
        // The purchase is also checked in the stored document, not only on the panel.
        Map<String, Object> doc = document(uid);
        assertEquals(130L, doc.get("seeds"));
        assertEquals(2L, doc.get("eggs"));
    }

    /** A user whose email is not verified is asked to verify it, and nothing is bought. */
    @Test
    public void unverifiedEmailIsAskedToVerifyBeforeBuying() {
        // A password account is not verified, unlike the link sign-in that signIn uses.
        auth.createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret1");
        ShadowLooper.idleMainLooper();
        String uid = auth.getCurrentUser().getUid();
        user(uid, "eggs", 1L, "seeds", 230L);
        RedeemFragment panel = open();
        panel.binding.secondRedeemPanel.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.Please_verify_your_email_before_continuing), ShadowToast.getTextOfLatestToast());
        // Seeds in the document are left untouched.
        assertEquals(230L, document(uid).get("seeds"));
    }

    /** With too few seeds nothing is bought and the shortfall is shown. */
    @Test
    public void tooFewSeedsShowsTheShortfall() {
        String uid = signIn();
        user(uid, "eggs", 1L, "seeds", 30L);
        RedeemFragment panel = open();
        panel.binding.secondRedeemPanel.performClick();
        // The shortfall is 100 seeds per egg minus the 30 held, 70, appended to the message.
        waitFor(() -> (app.getString(R.string.Additional_seeds_needed) + " 70").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.Additional_seeds_needed) + " 70", ShadowToast.getTextOfLatestToast());
        assertEquals(30L, document(uid).get("seeds"));
        assertEquals(1L, document(uid).get("eggs"));
    }

    /** Hatching spends an egg on a song not yet owned: stored, downloaded, added to the random set, its details opened. */
    @Test
    public void hatchAnEggOpensTheNewBird() throws Exception {
        // Serves both songs; the user already owns Barred_Owl, so Wood_Thrush is the only one left
        // to hatch.
        serve("Barred_Owl.mp3", "Wood_Thrush.mp3");
        String uid = signIn();
        user(uid, "eggs", 2L, "expansion_songs", Arrays.asList("Barred_Owl.mp3"));
        // song("") ends in a slash, so mkdirs creates the sound folder itself.
        song("").mkdirs(); // the sound folder, made when the app's sound pack was installed
        RedeemFragment panel = open();
        // Two stored eggs minus one hatched bird show as 1, as in the balance test.
        waitFor(() -> panel.binding.eggsCountText.getText().toString().equals("1"));
        panel.binding.firstRedeemPanel.performClick();
        waitFor(() -> panel.binding.birdsCountText.getText().toString().equals("2"));
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BirdDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Wood_Thrush.mp3", details.getStringExtra("birdsong_filename"));
        // The display name drops the extension and turns underscores into spaces.
        assertEquals("Wood Thrush", details.getStringExtra("bird_name_translated"));
        assertEquals(Arrays.asList("Barred_Owl.mp3", "Wood_Thrush.mp3"), document(uid).get("expansion_songs"));
        assertEquals("0", panel.binding.eggsCountText.getText().toString());
        // The downloaded file holds serve's text for that name, showing it came from the host.
        assertEquals("song Wood_Thrush.mp3", new String(Files.readAllBytes(song("Wood_Thrush.mp3").toPath())));
        assertTrue(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getStringSet("RandomSongsSetKey", null).contains("Wood_Thrush.mp3"));
    }

    /** Without an egg nothing is hatched and the user is told an egg is needed. */
    @Test
    public void hatchWithoutAnEggNeedsMoreEggs() {
        String uid = signIn();
        // One stored egg with one song already hatched leaves no egg to spend.
        user(uid, "eggs", 1L, "expansion_songs", Arrays.asList("Barred_Owl.mp3"));
        RedeemFragment panel = open();
        panel.binding.firstRedeemPanel.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.You_need_at_least_one_egg_to_hatch), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Barred_Owl.mp3"), document(uid).get("expansion_songs"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** The user's songs, missing or of the wrong size, are downloaded and listed; a row opens its bird's details. */
    @Test
    public void earnedSongsAreDownloadedAndListed() throws Exception {
        serve("Barred_Owl.mp3", "Wood_Thrush.mp3");
        String uid = signIn();
        user(uid, "eggs", 2L, "expansion_songs", Arrays.asList("Wood_Thrush.mp3", "Barred_Owl.mp3"));
        song("").mkdirs();
        // The local Barred_Owl holds "old", 3 bytes, while the served file is 19 bytes, so it must
        // be replaced.
        Files.write(song("Barred_Owl.mp3").toPath(), "old".getBytes());
        RedeemFragment panel = open();
        RecyclerView list = panel.binding.recyclerViewBonusSongsEarnedSC;
        // Both owned songs must be listed before the files are checked.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("song Barred_Owl.mp3", new String(Files.readAllBytes(song("Barred_Owl.mp3").toPath())));
        // Measured and laid out by hand, 800 px wide with unbounded height, so that both rows are
        // bound as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        // Barred Owl is the first row although the document lists Wood_Thrush first.
        assertEquals("Barred Owl", ((TextView) list.getChildAt(0).findViewById(R.id.textViewSongHolder)).getText().toString());
        assertEquals("Wood Thrush", ((TextView) list.getChildAt(1).findViewById(R.id.textViewSongHolder)).getText().toString());
        list.getChildAt(1).findViewById(R.id.linearLayoutSongHolder).performClick();
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BirdDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Wood_Thrush.mp3", details.getStringExtra("birdsong_filename"));
        assertEquals("Wood Thrush", details.getStringExtra("bird_name_translated"));
    }

    /** Without automatic downloads, only songs already on the device at their listed size are listed, as not new. */
    @Test
    public void withoutAutoDownloadOnlyCompleteLocalSongsAreListed() throws Exception {
        // With AutoDownloadKey off nothing is fetched, and no user is signed in here.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("AutoDownloadKey", false).commit();
        song("").mkdirs();
        Files.write(song("Wood_Thrush.mp3").toPath(), "song Wood_Thrush.mp3".getBytes());
        Files.write(song("Barred_Owl.mp3").toPath(), "old".getBytes());
        // Local listing file named by Expansion_Pack_Sounds_List_URL. Its sizes match serve's
        // texts: "song Wood_Thrush.mp3" is 20 bytes and "song Barred_Owl.mp3" is 19, so only the
        // local Wood_Thrush is complete.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), app.getString(R.string.Expansion_Pack_Sounds_List_URL)).toPath(),
                "{\"Wood_Thrush.mp3\": {\"size\": 20}, \"Barred_Owl.mp3\": {\"size\": 19}}".getBytes());
        RedeemFragment panel = open();
        SongListAdapter2 songs = (SongListAdapter2) panel.binding.recyclerViewBonusSongsEarnedSC.getAdapter();
        waitFor(() -> songs.getItemCount() > 0);
        // After the first song appears, waits 500 ms more so that a late addition would show up in
        // the count.
        waitFor(() -> false, 500);
        assertEquals(1, songs.getItemCount());
        SongModel listed = (SongModel) songs.items.get(0);
        assertEquals("Wood Thrush", listed.displayName);
        assertFalse(listed.flashNew);
        // The incomplete Barred_Owl is not listed and is not downloaded either; it is still 3
        // bytes.
        assertEquals(3, song("Barred_Owl.mp3").length());
    }

    /** Two earned songs already on the device at their listed sizes both show, on the panel reached from the list's menu. */
    @Test
    public void everyEarnedSongOnTheDeviceIsListed() throws Exception {
        String uid = signIn();
        user(uid, "expansion_songs", Arrays.asList("Barred_Owl.mp3", "Wood_Thrush.mp3"));
        song("").mkdirs();
        Files.write(song("Wood_Thrush.mp3").toPath(), "song Wood_Thrush.mp3".getBytes());
        Files.write(song("Barred_Owl.mp3").toPath(), "song Barred_Owl.mp3".getBytes());
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), app.getString(R.string.Expansion_Pack_Sounds_List_URL)).toPath(),
                "{\"Wood_Thrush.mp3\": {\"size\": 20}, \"Barred_Owl.mp3\": {\"size\": 19}}".getBytes());
        // AlarmListOptionsTest sets up the list screen; pickMenu picks the menu item that opens
        // the Sharing Center.
        AlarmListOptionsTest.pastFirstRun();
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlarmListOptionsTest.pickMenu(list, R.id.action_invites);
        // The Sharing Center is opened with the very intent the list screen started.
        RedeemFragment panel = open(shadowOf(list).getNextStartedActivity());
        SongListAdapter2 songs = (SongListAdapter2) panel.binding.recyclerViewBonusSongsEarnedSC.getAdapter();
        waitFor(() -> songs.getItemCount() > 0);
        waitFor(() -> false, 500);
        assertEquals(2, songs.getItemCount());
    }

    private RedeemFragment open() {
        return open(new Intent(app, ActivitySharingCenter.class));
    }

    /** Starts the Sharing Center with this intent and returns its redeem panel. */
    private RedeemFragment open(Intent intent) {
        // setup runs the activity through create, start and resume, and idling lets work posted
        // during that run before the fragment is read.
        controller = Robolectric.buildActivity(ActivitySharingCenter.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // The panel is the fragment in fragmentContainerView2.
        return (RedeemFragment) controller.get().getSupportFragmentManager().findFragmentById(com.caldatra.woodlandalarm.R.id.fragmentContainerView2);
    }

    /** Signs in a new account through its mailed sign-in link, which verifies the email. */
    private String signIn() {
        String email = UUID.randomUUID() + "@example.com";
        // The sign-in link is not delivered as an email here; the test takes it from the last
        // "FirebaseAuth" log entry.
        auth.sendSignInLinkToEmail(email, ActionCodeSettings.newBuilder().setUrl("https://example.com/").build());
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("FirebaseAuth");
        // replaceFirst with a greedy ".*: " strips everything up to the last ": " in the message,
        // leaving only the link to sign in with.
        auth.signInWithCredential(EmailAuthProvider.getCredentialWithLink(email, sent.get(sent.size() - 1).msg.replaceFirst(".*: ", "")));
        ShadowLooper.idleMainLooper();
        return auth.getCurrentUser().getUid();
    }

    /** Starts the media host serving these expansion songs (each file's text is "song <name>"). */
    private void serve(String... songs) throws Exception {
        // The host's expansion sound folder sits under media/Expansion/Sounds in the served root.
        File sounds = new File(hostRoot.getRoot(), "media/Expansion/Sounds");
        sounds.mkdirs();
        // Each file's size is 5 plus its name's length, e.g. Barred_Owl.mp3 gives 19 bytes.
        for (String name : songs) Files.write(new File(sounds, name).toPath(), ("song " + name).getBytes());
        host = MediaHost.start(hostRoot.getRoot(), 8443);
        host.trust();
    }

    /**
     * Path in the app's sound folder; the name is appended after a slash, so an empty name gives
     * the folder itself.
     */
    private File song(String name) {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), app.getString(R.string.Sound_Directory_Name) + "/" + name);
    }

    static Map<String, Object> document(String uid) {
        // A one-element array lets the listener lambda store the result.
        Map<String, Object>[] out = new Map[1];
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnSuccessListener(d -> out[0] = d.getData());
        // Idling delivers the success listener; if it hasn't run by then, the result is null.
        ShadowLooper.idleMainLooper();
        return out[0];
    }

    private static void user(String uid, Object... fields) {
        Map<String, Object> data = new HashMap<>();
        // Fields come in key, value pairs, so an odd count runs past the array's end.
        for (int i = 0; i < fields.length; i += 2) data.put((String) fields[i], fields[i + 1]);
        // set replaces the whole document, and it is not awaited; later steps and waitFor give it
        // time to land.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(data);
    }

    static void waitFor(BooleanSupplier done) {
        // Ten seconds is the default limit.
        waitFor(done, 10000);
    }

    static void waitFor(BooleanSupplier done, long millis) {
        // The deadline is in real time, because Firestore and downloads run on other threads.
        long end = System.nanoTime() + millis * 1_000_000L;
        // Returns quietly at the deadline; the caller's asserts then report what is missing.
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Each round advances the main looper clock 50 ms and sleeps 10 ms of real time so
            // background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
