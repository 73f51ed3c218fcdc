/*
 * Continues playback after a random song ends by asking AlarmScreen for another random URI,
 * loading it into screen.mediaPlayer and showing its name on the song label. A null URI switches
 * to the bundled asset sound and logs "No Random Song Found!". Any exception while loading logs a
 * different event and retries with that same asset.
 */
package app.alarm;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmScreen;

import java.util.Objects;

/**
 * When a random song ends, the next one is loaded into the same player, or the bundled asset when
 * none is found or it fails to load.
 */
public final class RandomSongCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AlarmScreen screen;

    public RandomSongCompletionListener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCompletion(final MediaPlayer ignored) {

        // for when random song ends
        final Uri songUri = AlarmScreen.getRandomSongUri(screen);
        // The callback's own MediaPlayer argument is ignored; all work goes to screen.mediaPlayer.
        final MediaPlayer player = screen.mediaPlayer;
        try {
            if (songUri != null) {
                // stop then reset returns the player to idle, which setDataSource requires;
                // prepare is synchronous and blocks until the source is ready.
                player.stop();
                player.reset();
                player.setDataSource(screen.activity, songUri);
                player.prepare();
                player.start();
                String pathSegment = songUri.getLastPathSegment();
                String toneDisplayName = AlarmDetailsActivity.getToneDisplayName(screen.activity, pathSegment);
                screen.textViewSongName.setText(toneDisplayName);
            } else {
                player.stop();
                player.reset();
                AssetFileDescriptor afd = screen.getAssets().openFd(screen.getString(R.string.Default_Asset_Sound_2));
                // The descriptor is closed in finally once setDataSource has run, whether or not
                // that call threw.
                try {
                    screen.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                player.prepare();
                player.start();
                AlarmUtils analytics = screen.analytics;
                AlarmUtils.getAppInstallAge(screen.activity);
                analytics.sendAnalyticsEvent("No Random Song Found!", null, "Uri 1", 0L);
            }
        } catch (Exception e) {
            Objects.toString(songUri);
            e.getMessage();
            AlarmUtils analytics = screen.analytics;
            String.valueOf(songUri);
            e.getMessage();
            analytics.sendAnalyticsEvent("Problem setting Random Song!", null, "Uri 1", 0L);
            // The bundled asset plays instead, so the alarm doesn't go silent.
            try {
                player.reset();
                AssetFileDescriptor afd = screen.getAssets().openFd(screen.getString(R.string.Default_Asset_Sound_2));
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                player.prepare();
                player.start();
            } catch (Exception e2) {
                // Nothing is left to play.
            }
        }

    }

}
