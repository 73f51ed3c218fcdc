package app.credits;

import androidx.lifecycle.c0_2;

import checks.ArgChecks;

import core.VoidResult;

import functions.OneArgFunction;

import runtime.LambdaBase;

/**
 * Publishes the remaining egg cost and the egg progress of a {@link CreditsStore}.
 */
public final class EggProgressUpdater extends LambdaBase implements OneArgFunction {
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
        c0_2 remainingEggCost = creditsStore.remainingEggCost;
        long j = this.$eggCost;
        long j2 = this.$spentEggs;
        Object birdName = this.$birdName;
        // For example eggCost 5 and spentEggs 2 give 3, plus the bird's cost only when a bird is
        // set: 3 + 4 = 7.
        long j3 = j - j2;
        boolean z = true;
        long birdCost = 0;
        // The bird's own cost only counts when a bird is actually set.
        if (birdName == null || ArgChecks.areEqual(birdName, "") || ArgChecks.areEqual(birdName, "None")) {
            z = false;
        }
        if (z) {
            birdCost = creditsStore.currentBirdCost;
        }
        remainingEggCost.j(j3 + birdCost);
        // Progress is published after the remaining cost, so observers of both see the cost change
        // first.
        this.this$0.eggProgress.j(this.$eggProgress);
        return VoidResult.INSTANCE;
    }
}
