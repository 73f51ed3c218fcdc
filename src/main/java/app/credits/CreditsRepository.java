/*
 * Adds seeds to the user's balance, and hands out one shared repository around a CreditsStore.
 * With no signed-in user, addSeeds only touches a local counter in the store's preferences. With a
 * signed-in user, it reads that user's Firestore document. The result then goes to SeedDepositTask
 * on success or to AddSeedsFailureListener on failure.
 */
package app.credits;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import app.account.listeners.FunctionSuccessListener;

import com.google.firebase.auth.FirebaseUser;

public final class CreditsRepository {
    public static final Factory factoryHelper = new Factory();
    public static volatile CreditsRepository instance;
    public final CreditsStore store;

    public CreditsRepository(CreditsStore creditsStore) {
        this.store = creditsStore;
    }

    /**
     * The uid decides where the i seeds go: no user adds i to the long under "SeedBankKey"
     * (missing key counts as 0), so a bank of 40 plus i = 10 stores 50; a user means a document
     * read instead.
     */
    public final void addSeeds(int i) {
        CreditsStore store = this.store;
        FirebaseUser user = store.auth.getCurrentUser();
        String uid;
        if (user != null) {
            uid = user.getUid();
        } else { uid = null; }

        if (uid == null) {
            SharedPreferences sharedPreferences = store.prefs;
            long bank = sharedPreferences.getLong("SeedBankKey", 0L);
            sharedPreferences.edit().putLong("SeedBankKey", bank + i).apply();
            return;
        } else {
        // The store and i travel with both callbacks, so either path can apply the same deposit
        // once the read settles.
        Task task = store.firestore.document(uid).get();
        SeedDepositTask addSeedsCallback = new SeedDepositTask(store, i, uid);
        task.addOnSuccessListener(new FunctionSuccessListener(addSeedsCallback, 9)).addOnFailureListener(new AddSeedsFailureListener(store, i));

        }
    }

    /** Hands out the one CreditsRepository, built around the first store it is given. */
    public static final class Factory {
        /**
         * Double-checked locking on the volatile instance: only the first call builds the
         * repository, and later calls return it and ignore the store they pass.
         */
        public CreditsRepository getInstance(CreditsStore creditsStore) {
            CreditsRepository repository = instance;
            if (repository == null) {
                synchronized (this) {
                    repository = instance;
                    if (repository == null) {
                        repository = new CreditsRepository(creditsStore);
                        instance = repository;
                    }
                }
            }
            return repository;
        }
    }
}
