package app.credits;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * The balance step of CreditsStore.countReferrals: takes the users who name this user as referrer,
 * reads the user's own document and publishes the eggs, seeds and birds, then runs postExecute.
 * Eggs are the stored eggs, plus credits_for_referral per referred user, plus credits_for_referred
 * when the user has a referrer, less one per hatched bird (an entry of expansion_songs).
 */
public final class ReferralBalanceTask implements Function1<QuerySnapshot, Unit> {
    public final Ref.IntRef holder;
    public final CreditsStore store;
    public final String uid;
    public final Function0<Unit> postExecute;

    public ReferralBalanceTask(Ref.IntRef holder, CreditsStore store, String uid, Function0<Unit> postExecute) {
        this.holder = holder;
        this.store = store;
        this.uid = uid;
        this.postExecute = postExecute;
    }

    @Override
    public Unit invoke(QuerySnapshot referredUsers) {
        holder.element = referredUsers.size();
        store.firestore.document(uid).get().addOnSuccessListener(this::publish);
        return Unit.INSTANCE;
    }

    private void publish(DocumentSnapshot snapshot) {
        Long storedEggs = snapshot.getLong("eggs");
        Long storedSeeds = snapshot.getLong("seeds");
        Object songsValue = snapshot.get("expansion_songs");
        int songCount = 0;
        if (songsValue instanceof ArrayList) {
            for (Object song : (ArrayList) songsValue) {
                if (song instanceof String) {
                    songCount++;
                }
            }
        }
        Object referrerId = snapshot.get("referrer_id");
        boolean referred = referrerId != null && !"".equals(referrerId) && !"None".equals(referrerId);
        store.referralCredits = (long) holder.element * store.creditsForReferral;
        long eggs = (storedEggs == null ? 0L : storedEggs) - songCount + (referred ? store.creditsForReferred : 0)
                + store.referralCredits;
        store.eggs.setValue(eggs);
        store.credits.setValue(storedSeeds == null ? 0L : storedSeeds);
        store.birds.setValue((long) songCount);
        store.prefs.edit().putInt("LocalCreditsForReferralsKey", (int) store.referralCredits).apply();
        postExecute.invoke();
    }
}
