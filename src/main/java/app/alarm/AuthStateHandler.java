package app.alarm;

import android.content.ComponentCallbacks;
import android.content.Context;

import auth.AuthListener;
import auth.AuthUser;
import common.ArgChecks;
import common.FirebaseUserImpl;
import app.credits.CreditsStore;
import app.credits.RedeemViewModel;
import app.account.listeners.InviteQrLoader;

import com.caldatra.woodlandalarmclock.MainApplication;
import com.caldatra.woodlandalarmclock.sharing.InviteFragment;
import com.caldatra.woodlandalarmclock.sharing.redeem.RedeemFragment;
import com.google.firebase.auth.FirebaseAuth;

/**
 * One listener for three targets, chosen by kind: 0 needs a MainApplication, 1 an InviteFragment,
 * and any other value a RedeemFragment. A target of the wrong type makes the cast throw.
 */
public final class AuthStateHandler implements AuthListener {

    public final int kind;
    public final ComponentCallbacks target;

    public AuthStateHandler(ComponentCallbacks target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void handleAuthState(FirebaseAuth auth) {
        int kind = this.kind;
        ComponentCallbacks target = this.target;
        switch (kind) {
            case 0: {
                Context mainApplication = (MainApplication) target;
                int flag = MainApplication.DEFAULT_FLAG;
                AuthUser currentUser = auth.f;
                if (currentUser != null) {
                    String uid = ((FirebaseUserImpl) currentUser).info.uid;
                }
                // Runs on every auth state change, whether or not a user is signed in.
                AlarmUtils.verifyReferrer(mainApplication.getApplicationContext());
                return;
            }
            case 1: {
                InviteFragment invFrag = (InviteFragment) target;
                int NO_FLAGS = InviteFragment.NO_FLAGS;
                ArgChecks.checkParameterNotNull(invFrag, "this$0");
                ArgChecks.checkParameterNotNull(auth, "it");
                // The invite link is rebuilt on each change, before the button is refreshed.
                invFrag.createInviteLink(new InviteQrLoader(invFrag, 2));
                FirebaseAuth curAuth = invFrag.auth;
                // The fragment's auth must be assigned before any callback arrives; otherwise this
                // path throws.
                if (curAuth == null) {
                    ArgChecks.throwUninitialized("auth");
                    throw null;
                }
                invFrag.updateInviteButton(curAuth.f);
                return;
            }
            default: {
                RedeemFragment redeemFrag = (RedeemFragment) target;
                int stability = RedeemFragment.STABILITY;
                ArgChecks.checkParameterNotNull(redeemFrag, "this$0");
                ArgChecks.checkParameterNotNull(auth, "it");
                int flag = MainApplication.DEFAULT_FLAG;
                FirebaseAuth curAuth = redeemFrag.auth;
                if (curAuth == null) {
                    ArgChecks.throwUninitialized("auth");
                    throw null;
                }
                AuthUser user = curAuth.f;
                if (user != null) {
                    String uid = ((FirebaseUserImpl) user).info.uid;
                }

                RedeemViewModel redeemViewModel = redeemFrag.viewModel;
                // viewModel has the same rule: it must be set before the callback.
                if (redeemViewModel == null) {
                    ArgChecks.throwUninitialized("viewModel");
                    throw null;
                }
                CreditsStore store = redeemViewModel.repository.store;
                int storeStability = CreditsStore.STABILITY;
                store.countReferrals(androidx.compose.ui.platform.d1_2.g0);
                // Read again after counting referrals; the same must-be-set rule applies.
                FirebaseAuth latestAuth = redeemFrag.auth;
                if (latestAuth == null) {
                    ArgChecks.throwUninitialized("auth");
                    throw null;
                }
                redeemFrag.onUserChanged(latestAuth.f);
                return;
            }
        }
    }
}
