package app.credits;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import app.account.listeners.FunctionSuccessListener;

import r9.c0_2;

import w.j1_2;

public final class CreditsRepository {
    public static final x3.e_2 factoryHelper = new x3.e_2(15, 0);
    public static volatile CreditsRepository instance;
    public final CreditsStore store;

    public CreditsRepository(CreditsStore creditsStore) {
        this.store = creditsStore;
    }

    /**
     * Signed out, seeds accumulate in the local SeedBankKey. Signed in, the user's document is
     * read first, and its success or failure listener applies the seeds.
     */
    public final void addSeeds(int i) {
        CreditsStore store = this.store;
        q9.o_2 user = store.auth.f;
        String uid;
        if (user != null) {
            uid = ((c0_2) user).b.a;
        } else { uid = null; }

        if (uid == null) {
            SharedPreferences sharedPreferences = store.prefs;
            long bank = sharedPreferences.getLong("SeedBankKey", 0L);
            // For example, a bank of 40 with i = 25 stores 65. A negative i lowers the bank.
            sharedPreferences.edit().putLong("SeedBankKey", bank + i).apply();
            return;
        } else {
        Task task = store.firestore.e(uid).a();
        j1_2 addSeedsCallback = new j1_2(store, i, uid, 3);
        task.addOnSuccessListener(new FunctionSuccessListener(addSeedsCallback, 9)).addOnFailureListener(new AddSeedsFailureListener(store, i));

        }
    }
}
