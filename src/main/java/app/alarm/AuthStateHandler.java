/*
 * Handles Firebase sign-in changes for three owners picked by kind: 0 for the application, 1 for
 * the invite screen, and any other value for the redeem screen. target must be of the class its
 * kind expects, because each branch casts it without checking. The application branch calls
 * AlarmUtils.verifyReferrer, the invite branch rebuilds the invite link and button, and the redeem
 * branch recounts referrals and refreshes the sign-in state.
 */
package app.alarm;

import android.content.ComponentCallbacks;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.credits.CreditsStore;
import app.credits.RedeemViewModel;
import app.account.listeners.InviteQrLoader;

import com.caldatra.woodlandalarmclock.MainApplication;
import com.caldatra.woodlandalarmclock.sharing.InviteFragment;
import com.caldatra.woodlandalarmclock.sharing.redeem.RedeemFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class AuthStateHandler implements FirebaseAuth.AuthStateListener {

    public final int kind;
    public final ComponentCallbacks target;

    public AuthStateHandler(ComponentCallbacks target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onAuthStateChanged(FirebaseAuth auth) {
        int kind = this.kind;
        ComponentCallbacks target = this.target;
        switch (kind) {
            case 0: {
                // The referrer check gets the application context, not the target itself.
                Context mainApplication = (MainApplication) target;
                FirebaseUser currentUser = auth.getCurrentUser();
                if (currentUser != null) {
                    String uid = currentUser.getUid();
                }
                AlarmUtils.verifyReferrer(mainApplication.getApplicationContext());
                return;
            }
            case 1: {
                InviteFragment invFrag = (InviteFragment) target;
                Intrinsics.checkNotNullParameter(invFrag, "this$0");
                Intrinsics.checkNotNullParameter(auth, "it");
                invFrag.createInviteLink(new InviteQrLoader(invFrag, 2));
                // auth is read from the fragment, not from the callback's argument; if the field
                // is unset, an uninitialized-property exception is thrown.
                FirebaseAuth curAuth = invFrag.auth;
                if (curAuth == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
                invFrag.updateInviteButton(curAuth.getCurrentUser());
                return;
            }
            default: {
                RedeemFragment redeemFrag = (RedeemFragment) target;
                Intrinsics.checkNotNullParameter(redeemFrag, "this$0");
                Intrinsics.checkNotNullParameter(auth, "it");
                FirebaseAuth curAuth = redeemFrag.auth;
                if (curAuth == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
                FirebaseUser user = curAuth.getCurrentUser();
                if (user != null) {
                    String uid = user.getUid();
                }

                RedeemViewModel redeemViewModel = redeemFrag.viewModel;
                if (redeemViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                CreditsStore store = redeemViewModel.repository.store;
                // The callback passed here does nothing with the result, and the sign-in state is
                // refreshed next using the fragment's auth field.
                store.countReferrals(() -> kotlin.Unit.INSTANCE);
                FirebaseAuth latestAuth = redeemFrag.auth;
                if (latestAuth == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
                redeemFrag.updateSignInState(latestAuth.getCurrentUser());
                return;
            }
        }
    }
}
