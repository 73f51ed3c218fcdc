package app.alarm;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-step referral write. The constructor's argument order picks the step: user first gives step
 * 0, referrer code first gives step 1.
 */
public final class ReferralSuccessListener implements OnSuccessListener {

    public final int step;
    public final q9.o_2 user;
    public final String referrerCode;
    public final SharedPreferences prefs;

    public ReferralSuccessListener(q9.o_2 user, String referrerCode, SharedPreferences prefs) {
        this.step = 0;
        this.user = user;
        this.referrerCode = referrerCode;
        this.prefs = prefs;
    }

    /**
     * The swapped parameter order is the only thing that selects step 1.
     */
    public ReferralSuccessListener(String referrerCode, q9.o_2 user, SharedPreferences prefs) {
        this.step = 1;
        this.referrerCode = referrerCode;
        this.user = user;
        this.prefs = prefs;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (step) {
            // The incoming result is ignored; step 0 only starts the document read and chains step
            // 1.
            case 0: // First step: fetch the user's Firestore document.
                r9.c0_2 firebaseUser = (r9.c0_2) user;
                FirebaseFirestore.b().a().e(firebaseUser.b.a).a()
                        .addOnSuccessListener(new ReferralSuccessListener(referrerCode, user, prefs));
                break;
            default: // Second step: if the document has no referrer yet, write it.
                com.google.firebase.firestore.h_2 documentSnapshot = (com.google.firebase.firestore.h_2) result;
                com.google.firebase.firestore.k_2 fieldPath = com.google.firebase.firestore.k_2.a("referrer_id");
                ta.g_2 document = documentSnapshot.c;
                // A missing document counts as having no referrer, so it gets one too.
                boolean hasReferrer = document != null && ((ta.p_2) document).c(fieldPath.a) != null;
                // An existing referrer_id is never overwritten.
                if (!hasReferrer) {
                    Map<String, Object> updates = new HashMap<>();
                    updates.put("referrer_id", referrerCode);

                    FirebaseFirestore.b().a().e(((r9.c0_2) user).b.a)
                            .b(updates, com.google.firebase.firestore.b0_2.c)
                            .addOnSuccessListener(new androidx.fragment.app.f_2(1,prefs,referrerCode));
                }
                break;
        }
    }
}
