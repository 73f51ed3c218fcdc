package app.credits;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Publishes the egg balance (with the referral eggs) and the seeds of a {@link CreditsStore} after an egg is bought.
 */
public final class EggProgressUpdater extends Lambda implements Function1 {
    public final CreditsStore this$0;
    public final long $eggCost;
    public final int $spentEggs;
    public final Object $birdName;
    public final long $eggProgress;

    public EggProgressUpdater(CreditsStore creditsStore, long j, int i, Object obj, long j2) {
        super(1);
        this.this$0 = creditsStore;
        this.$eggCost = j;
        this.$spentEggs = i;
        this.$birdName = obj;
        this.$eggProgress = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        CreditsStore creditsStore = this.this$0;
        MutableLiveData<Long> remainingEggCost = creditsStore.eggs;
        long j = this.$eggCost;
        long j2 = this.$spentEggs;
        Object birdName = this.$birdName;
        // For example eggCost 5 and spentEggs 2 give 3, plus the bird's cost only when a bird is
        // set: 3 + 4 = 7.
        long j3 = j - j2;
        boolean z = true;
        long birdCost = 0;
        // The bird's own cost only counts when a bird is actually set.
        if (birdName == null || Intrinsics.areEqual(birdName, "") || Intrinsics.areEqual(birdName, "None")) {
            z = false;
        }
        if (z) {
            birdCost = creditsStore.creditsForReferred;
        }
        remainingEggCost.setValue(j3 + birdCost + creditsStore.referralCredits);
        // Progress is published after the remaining cost, so observers of both see the cost change
        // first.
        this.this$0.credits.setValue(this.$eggProgress);
        return Unit.INSTANCE;
    }
}
