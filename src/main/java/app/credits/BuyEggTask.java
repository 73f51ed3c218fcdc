package app.credits;

import android.content.Context;
import android.os.Bundle;

import com.caldatra.woodlandalarm.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.HashMap;

import app.account.listeners.FunctionSuccessListener;
import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.widget.Toast;

/**
 * Buys an egg with seeds from the user's document (DispatchCallback case 23). Missing "eggs" or
 * "seeds" fields count as 0. A missing "expansion_songs" counts as an empty list, and entries that
 * are not strings are dropped before counting. A stored songs value that is not an ArrayList fails
 * the cast.
 */
public final class BuyEggTask implements Function1<DocumentSnapshot, Unit> {
    public final CreditsStore store;
    public final String uid;

    public BuyEggTask(CreditsStore store, String uid) {
        this.store = store;
        this.uid = uid;
    }

    @Override
    public Unit invoke(DocumentSnapshot snapshot) {
        Long storedEggs = (Long) snapshot.get("eggs");
        long seeds = 0L;
        long eggs = storedEggs != null ? storedEggs.longValue() : 0L;
        Long storedSeeds = (Long) snapshot.get("seeds");
        if (storedSeeds != null) {
            seeds = storedSeeds;
        }
        Object songsValue = snapshot.get("expansion_songs");
        Iterable songs = (ArrayList) (songsValue == null ? new ArrayList<>() : songsValue);
        ArrayList songNames = new ArrayList<>();
        for (Object song : songs) {
            if (song instanceof String) {
                songNames.add(song);
            }
        }
        int songCount = songNames.size();
        Object referrerId = snapshot.get("referrer_id");
        CreditsStore store = this.store;
        // Below the price the purchase is refused, with a toast showing the shortfall. For
        // example, seedsPerEgg 100 and seeds 30 shows "70".
        if (seeds < store.seedsPerEgg) {
            Context context = store.appContext;
            AlarmHelper.showToast(context, context.getString(R.string.Not_enough_seeds_to_buy_an_egg), Toast.LENGTH_SHORT);
            AlarmHelper.showToast(context,
                    context.getString(R.string.Additional_seeds_needed) + " " + (store.seedsPerEgg - seeds), 0);
            AlarmUtils analytics = new AlarmUtils(context);
            Bundle bundle = AlarmUtils.buildAnalyticsBundle("Seeds: " + seeds);
            analytics.sendAnalyticsEvent("Need more seeds", bundle, "URI_1", 1L);
        } else {
            long remainingSeeds = seeds - store.seedsPerEgg;
            long newEggs = eggs + 1L;
            HashMap eggData = new HashMap<>();
            eggData.put("seeds", remainingSeeds);
            eggData.put("eggs", newEggs);
            // The new counts are written to the user's document. EggProgressUpdater runs only from
            // the success listener, so a failed write never updates the counts.
            Task task = store.firestore.document(this.uid).set(eggData, SetOptions.merge());
            EggProgressUpdater updater = new EggProgressUpdater(store, newEggs, songCount, referrerId, remainingSeeds);
            task.addOnSuccessListener(new FunctionSuccessListener(updater, 10));
        }
        return Unit.INSTANCE;
    }
}
