/*
 * Robolectric tests for BirdDetailsActivity, opened with a song filename and a translated bird
 * name. The first test serves a pictures list from a local MediaHost rooted in a temporary folder,
 * adds a small song file with registered media info, and then drives every control on the screen.
 * The second test starts no host, so the list cannot be fetched. The details arrive
 * asynchronously, so both tests poll with RedeemPanelTest.waitFor instead of asserting right after
 * setup.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.alarm.AlarmHelper;
import mediahost.MediaHost;

/** BirdDetailsActivity as it opens for a hatched or listed bird. */
@RunWith(RobolectricTestRunner.class)
public class BirdDetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaHost host;
    @Rule
    public TemporaryFolder hostRoot = new TemporaryFolder();

    @Before
    public void setUp() {
        // AlarmHelper's toast fields are static and carry over between tests, so they are reset
        // before each one.
        AlarmHelper.lastToastTime = 0;
        AlarmHelper.toastHandler = null;
    }

    @After
    public void tearDown() {
        // Stops the host started by the first test; a test that starts none leaves the field null.
        if (host != null) host.stop();
    }

    /** The screen names the bird, fills its picture details, plays and pauses it, toggles it in the random set and opens its page. */
    @Test
    public void birdDetailsShowPlayToggleAndOpenThePage() throws Exception {
        File pictures = new File(hostRoot.getRoot(), "media/Expansion/Pictures");
        pictures.mkdirs();
        // The pictures list maps the song filename to its attribution, scientific name, picture
        // file and facts page; the key must equal the birdsong_filename extra passed below.
        Files.write(new File(pictures, "expansion_pictures.json").toPath(), ("{\"Wood_Thrush.mp3\": {\"attribution\": \"Photo by A. Birder\","
                + " \"scientific_name\": \"Hylocichla mustelina\", \"picture_filename\": \"wood_thrush.jpg\","
                + " \"all_about_birds\": \"https://localhost:8443/birds/Wood_Thrush\"}}").getBytes());
        host = MediaHost.start(hostRoot.getRoot(), 8443);
        host.trust();
        // The song goes in the app's external music folder, under the sound directory name, where
        // the activity finds it by filename.
        File song = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), app.getString(R.string.Sound_Directory_Name) + "/Wood_Thrush.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), "song".getBytes());
        // Without registered media info the shadowed MediaPlayer has no data for this URI; here it
        // reports a 1000 ms song that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(song)), new ShadowMediaPlayer.MediaInfo(1000, 0));

        Intent intent = new Intent(app, BirdDetailsActivity.class).putExtra("birdsong_filename", "Wood_Thrush.mp3").putExtra("bird_name_translated", "Wood Thrush");
        BirdDetailsActivity details = Robolectric.buildActivity(BirdDetailsActivity.class, intent).setup().get();
        assertEquals("Wood Thrush", details.binding.textViewBirdName.getText().toString());
        // The scientific name is filled only after the pictures list is fetched, so the test polls
        // for it before checking the other fields.
        RedeemPanelTest.waitFor(() -> details.binding.textViewScientificName.getText().toString().equals("Hylocichla mustelina"));
        assertEquals("Photo by A. Birder", details.binding.textViewPhotoAttribution.getText().toString());
        details.binding.textViewPhotoCredit.performClick();
        assertEquals(View.VISIBLE, details.binding.textViewPhotoAttribution.getVisibility());
        // The picture URL joins the host's base address, the list's folder path and
        // picture_filename, and it is loaded into the WebView as HTML data.
        assertTrue(shadowOf(details.binding.webViewBirdImage).getLastLoadDataWithBaseURL().data
                .contains("https://localhost:8443/media/Expansion/Pictures/wood_thrush.jpg"));

        // Each click flips playback on AlarmHelper's effect player and switches the button label
        // between Pause and Play.
        details.binding.buttonBirdDetailsPlayPause.performClick();
        assertTrue(AlarmHelper.getEffectPlayer().isPlaying());
        assertEquals(app.getString(R.string.Pause), details.binding.buttonBirdDetailsPlayPause.getText().toString());
        details.binding.buttonBirdDetailsPlayPause.performClick();
        assertFalse(AlarmHelper.getEffectPlayer().isPlaying());
        assertEquals(app.getString(R.string.Play), details.binding.buttonBirdDetailsPlayPause.getText().toString());

        assertFalse(details.binding.checkBoxIncludeBird.isChecked());
        // The checkbox adds the filename to, or removes it from, the RandomSongsSetKey string set
        // in MyPrefs.
        details.binding.checkBoxIncludeBird.performClick();
        assertTrue(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getStringSet("RandomSongsSetKey", null).contains("Wood_Thrush.mp3"));
        details.binding.checkBoxIncludeBird.performClick();
        assertFalse(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getStringSet("RandomSongsSetKey", null).contains("Wood_Thrush.mp3"));

        // Bird facts opens the list's all_about_birds address with ACTION_VIEW.
        details.binding.buttonBirdFacts.performClick();
        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://localhost:8443/birds/Wood_Thrush", page.getDataString());
        details.binding.buttonBirdDetailsOK.performClick();
        assertTrue(details.isFinishing());
    }

    /** Without the pictures list (offline) the screen says so and closes. */
    @Test
    public void withoutThePicturesListTheScreenCloses() {
        Intent intent = new Intent(app, BirdDetailsActivity.class).putExtra("birdsong_filename", "Wood_Thrush.mp3").putExtra("bird_name_translated", "Wood Thrush");
        BirdDetailsActivity details = Robolectric.buildActivity(BirdDetailsActivity.class, intent).setup().get();
        // With no host listening the fetch fails; the activity then finishes and shows the
        // connect-to-the-internet toast, and both are polled for because they come later.
        RedeemPanelTest.waitFor(details::isFinishing);
        RedeemPanelTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.Please_connect_to_the_internet_to_download_additional_songs), ShadowToast.getTextOfLatestToast());
    }
}
