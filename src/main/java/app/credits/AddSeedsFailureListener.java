package app.credits;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * When the user's document cannot be read or written, the seeds go to the local SeedBankKey
 * instead (the onFailure of DelegatingCallback).
 */
public final class AddSeedsFailureListener implements OnFailureListener {
    public final CreditsStore target;
    public final int value;

    public AddSeedsFailureListener(CreditsStore creditsStore, int i) {
        this.target = creditsStore;
        this.value = i;
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = this.value;
        CreditsStore creditsStore = this.target;
        Intrinsics.checkNotNullParameter(creditsStore, "this$0");
        Intrinsics.checkNotNullParameter(exc, "it");
        // Adds the amount back to the stored seed bank when the request fails.
        SharedPreferences preferences = creditsStore.prefs;
        // A missing key counts as 0; for example a stored 10 with value 3 becomes 13.
        preferences.edit().putLong("SeedBankKey", preferences.getLong("SeedBankKey", 0) + ((long) i)).apply();
    }
}
