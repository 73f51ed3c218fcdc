/*
 * Routes clicks from several unrelated views through one listener type: the constructor stores a
 * target object and an integer kind, and onClick casts the target to the type that kind expects
 * and runs one action on it. A kind outside 0 to 4 does nothing. A target of the wrong type for
 * its kind throws ClassCastException at click time, not at construction.
 */
package app.alarm.sound;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;
import com.caldatra.woodlandalarmclock.sharing.InviteFragment;
import com.caldatra.woodlandalarmclock.sharing.redeem.EggsAndSeedsView;

import app.account.listeners.InviteQrLoader;
import app.alarm.AlarmHelper;
import app.network.NetworkHelper;
import android.widget.Toast;

/**
 * Click listener shared by several views; the kind selects the action run on the target.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The kind fixes the target's type. 0 is a row layout, 1 is a toast message, 2 is the
        // sharing screen, 3 is the invite fragment and 4 is the eggs view.
        switch (kind) {
            case 0:
                ((LinearLayout) target).performClick();
                return;
            case 1:
                String message = (String) target;
                AlarmHelper.showToast(view.getContext(), message, Toast.LENGTH_SHORT);
                return;
            case 2:
                ActivitySharingCenter activitySharingCenter = (ActivitySharingCenter) target;
                activitySharingCenter.finish();
                return;
            case 3:
                InviteFragment inviteFragment = (InviteFragment) target;
                // With no network only a toast is shown; execution still falls through to the link
                // request below, so the request is made either way.
                if (!NetworkHelper.isNetworkAvailable(inviteFragment.getContext())) {
                    AlarmHelper.showToastFromResource(R.string.Network_error_Please_check_your_internet, inviteFragment.getContext());
                }
                inviteFragment.createInviteLink(new InviteQrLoader(inviteFragment, 1));
                return;
            case 4:
                EggsAndSeedsView eggsAndSeedsView = (EggsAndSeedsView) target;
                // The sharing screen is started from the view's own context, with no extras or
                // flags on the intent.
                Intent intent = new Intent(eggsAndSeedsView.getContext(), ActivitySharingCenter.class);
                eggsAndSeedsView.getContext().startActivity(intent);
                return;
        }
    }
}
