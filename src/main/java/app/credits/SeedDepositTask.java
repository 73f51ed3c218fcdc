package app.credits;

import android.content.SharedPreferences;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The seed deposit of CreditsRepository.addSeeds for a signed-in user: the user's seeds grow by the
 * earned seeds plus whatever waits in the local SeedBankKey. Once the write succeeds the deposited
 * bank is taken out of SeedBankKey; if it fails, the earned seeds go to the bank.
 */
public final class SeedDepositTask implements Function1<DocumentSnapshot, Unit> {
    public final CreditsStore store;
    public final int seeds;
    public final String uid;

    public SeedDepositTask(CreditsStore store, int seeds, String uid) {
        this.store = store;
        this.seeds = seeds;
        this.uid = uid;
    }

    @Override
    public Unit invoke(DocumentSnapshot snapshot) {
        SharedPreferences prefs = store.prefs;
        Long storedSeeds = snapshot.getLong("seeds");
        long bank = prefs.getLong("SeedBankKey", 0L);
        HashMap<String, Object> seedData = new HashMap<>();
        seedData.put("seeds", (storedSeeds == null ? 0L : storedSeeds) + seeds + bank);
        store.firestore.document(uid).set(seedData, SetOptions.merge())
                .addOnSuccessListener(unused -> prefs.edit().putLong("SeedBankKey", prefs.getLong("SeedBankKey", 0L) - bank).apply())
                .addOnFailureListener(new AddSeedsFailureListener(store, seeds));
        return Unit.INSTANCE;
    }
}
