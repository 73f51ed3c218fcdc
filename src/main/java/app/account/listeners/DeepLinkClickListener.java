/*
 * Handles a click on the deep-link screen by finishing DeepLinkActivity and starting the intent
 * given at construction. A non-zero variant also starts ActivitySharingCenter, with the "link"
 * extra copied from the intent that launched the activity. The variant, activity and intent are
 * fixed in the constructor, and onClick only reads them.
 */
package app.account.listeners;

import android.content.Intent;
import android.view.View;

import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;
import com.caldatra.woodlandalarmclock.sharing.DeepLinkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DeepLinkClickListener implements View.OnClickListener {
    // 0 opens the alarm list only, anything else also opens the sharing center.
    public final int variant;
    public final DeepLinkActivity activity;
    public final Intent intent;

    public DeepLinkClickListener(DeepLinkActivity deepLinkActivity, Intent intent, int i) {
        this.variant = i;
        this.activity = deepLinkActivity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        int i = this.variant;
        Intent intent = this.intent;
        DeepLinkActivity deepLinkActivity = this.activity;
        switch (i) {
            case 0:
                // Each branch checks the activity and the intent for null first, so a null field
                // fails the click before finish or any start runs.
                Intrinsics.checkNotNullParameter(deepLinkActivity, "this$0");
                Intrinsics.checkNotNullParameter(intent, "$intentAlarmList");
                deepLinkActivity.finish();
                deepLinkActivity.startActivity(intent);
                return;
            default:
                Intrinsics.checkNotNullParameter(deepLinkActivity, "this$0");
                Intrinsics.checkNotNullParameter(intent, "$intentAlarmList");
                deepLinkActivity.finish();
                deepLinkActivity.startActivity(intent);
                // The sharing center is started after the stored intent, so it is the last launch.
                // A "link" extra missing from the launching intent is copied as null.
                Intent intent2 = new Intent(deepLinkActivity, ActivitySharingCenter.class);
                // A passwordless sign-in link that opened this screen is completed there.
                intent2.putExtra("link", deepLinkActivity.getIntent().getStringExtra("link"));
                deepLinkActivity.startActivity(intent2);
                return;
        }
    }
}
