/*
 * Records who referred a signed-in user in two chained Firestore steps, chosen by which
 * constructor built the listener. Step 0 runs on any success result, fetches the user's document
 * from the users collection and registers a step-1 listener for it. Step 1 writes referrer_id with
 * a merge only when the document has none. Once that write succeeds, the code is stored under
 * ReferrerKey in preferences.
 */
package app.alarm;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

public final class ReferralSuccessListener implements OnSuccessListener {

    public final int step;
    public final FirebaseUser user;
    public final String referrerCode;
    public final SharedPreferences prefs;

    /**
     * Argument order, not names, selects the step: user first gives step 0, referrerCode first
     * gives step 1.
     */
    public ReferralSuccessListener(FirebaseUser user, String referrerCode, SharedPreferences prefs) {
        this.step = 0;
        this.user = user;
        this.referrerCode = referrerCode;
        this.prefs = prefs;
    }

    public ReferralSuccessListener(String referrerCode, FirebaseUser user, SharedPreferences prefs) {
        this.step = 1;
        this.referrerCode = referrerCode;
        this.user = user;
        this.prefs = prefs;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (step) {
            case 0: // First step: fetch the user's Firestore document.
                FirebaseUser firebaseUser = user;
                // The incoming result is ignored; only the user's uid is needed to fetch the
                // document.
                FirebaseFirestore.getInstance().collection("users").document(firebaseUser.getUid()).get()
                        .addOnSuccessListener(new ReferralSuccessListener(referrerCode, user, prefs));
                break;
            default: // Second step: if the document has no referrer yet, write it.
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                // A missing field, a field set to null or a document that does not exist all give
                // null here, so a non-null referrer already stored is never overwritten.
                boolean hasReferrer = documentSnapshot.get("referrer_id") != null;
                if (!hasReferrer) {
                    Map<String, Object> updates = new HashMap<>();
                    updates.put("referrer_id", referrerCode);

                    // SetOptions.merge keeps the document's other fields, and the preference is
                    // written only after the server write succeeds.
                    FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                            .set(updates, SetOptions.merge())
                            .addOnSuccessListener(unused -> prefs.edit().putString("ReferrerKey", referrerCode).apply());
                }
                break;
        }
    }
}
