/*
 * Acts as a one-argument callback that ignores its argument and starts HatchEggCoroutine with the
 * four values captured at construction. It returns at once, and the download and screen change
 * then run on the IO dispatcher, off the calling thread.
 */
package callbacks;

import androidx.fragment.app.FragmentActivity;

import java.util.Set;

import app.credits.CreditsStore;
import app.credits.HatchEggCoroutine;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Once the hatched song is stored in the user's document, starts HatchEggCoroutine (download, bird
 * details screen) on the IO dispatcher.
 */
public final class CreditsCallback implements Function1<Object, Unit> {
    public final CreditsStore store;
    public final String birdSongFilename;
    public final FragmentActivity activity;
    public final Set earnedSongs;

    public CreditsCallback(CreditsStore store, String birdSongFilename, FragmentActivity activity, Set earnedSongs) {
        this.store = store;
        this.birdSongFilename = birdSongFilename;
        this.activity = activity;
        this.earnedSongs = earnedSongs;
    }

    @Override
    public Unit invoke(Object unused) {
        // Each call builds a new CoroutineScope with no parent job and does not keep the Job that
        // launch returns. CoroutineStart.DEFAULT schedules the coroutine right away.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new HatchEggCoroutine(store, birdSongFilename, activity, earnedSongs, null));
        return Unit.INSTANCE;
    }
}
