/*
 * Turns the callback into a two-step read: invoke only asks for the user's document and returns at
 * once, and start does the work later on the read's success callback. Only a successful read
 * reaches start, so after a failed read no fetch begins.
 */
package app.credits;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Runs after the balance is counted for "hatch an egg": reads the songs the user already owns
 * (expansion_songs) and starts FetchExpansionSongsCoroutine on the IO dispatcher.
 */
public final class HatchEggStarter implements Function0<Unit> {
    public final CreditsStore store;
    public final String uid;
    public final FragmentActivity activity;

    public HatchEggStarter(CreditsStore store, String uid, FragmentActivity activity) {
        this.store = store;
        this.uid = uid;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        store.firestore.document(uid).get().addOnSuccessListener(this::start);
        return Unit.INSTANCE;
    }

    private void start(DocumentSnapshot snapshot) {
        Object songsValue = snapshot.get("expansion_songs");
        ArrayList<String> expansionSongs = new ArrayList<>();
        // A missing or non-list value leaves the list empty, and entries that are not strings are
        // dropped; for example ["a", 5, "a"] becomes ["a", "a"].
        if (songsValue instanceof ArrayList) {
            for (Object song : (ArrayList) songsValue) {
                if (song instanceof String) {
                    expansionSongs.add((String) song);
                }
            }
        }
        // The coroutine gets the songs twice: as a HashSet, where duplicates collapse (["a", "a"]
        // gives {"a"}), and as the list itself. The scope is built fresh here with only the IO
        // dispatcher, so nothing in this code cancels it when the activity goes away.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new FetchExpansionSongsCoroutine(store, new HashSet<>(expansionSongs), uid, expansionSongs, activity, null));
    }
}
