package app.account.listeners;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Handles the link a screen was opened with (FirebaseDynamicLinks.getDynamicLink). An invite link
 * carries the inviter's uid as "referrer": it is stored as ReferrerUnverifiedKey until
 * AlarmUtils.verifyReferrer checks it. A passwordless sign-in link is put on the screen's intent
 * as the "link" extra, which AccountsFragment.onResume completes (DeepLinkClickListener hands it
 * on to the sharing centre).
 */
public final class LinkCompletionListener implements OnCompleteListener<PendingDynamicLinkData> {
    // The screen that asked, e.g. "DeepLinkActivity".
    public final String source;
    public final Activity activity;
    // Not used: every caller passes null.
    public final Object unused;
    public final int kind;

    public LinkCompletionListener(String source, Activity activity, Object unused, int kind) {
        this.source = source;
        this.activity = activity;
        this.unused = unused;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<PendingDynamicLinkData> task) {
        // Without a dynamic link, the screen's own link (its intent data) is read.
        PendingDynamicLinkData dynamicLink = task.isSuccessful() ? task.getResult() : null;
        Uri deepLink = dynamicLink != null ? dynamicLink.getLink() : activity.getIntent().getData();
        if (deepLink == null) {
            return;
        }
        String referrer = deepLink.isHierarchical() ? deepLink.getQueryParameter("referrer") : null;
        if (referrer != null && !referrer.isEmpty()) {
            activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                    .putString("ReferrerUnverifiedKey", referrer).apply();
        }
        String link = deepLink.toString();
        if (FirebaseAuth.getInstance().isSignInWithEmailLink(link)) {
            activity.getIntent().putExtra("link", link);
        }
    }
}
