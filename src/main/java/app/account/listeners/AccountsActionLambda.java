/*
 * Runs the follow-up step of an account operation once a Firebase Task succeeds. Case 1 of
 * runAction, for example, wraps an action-0 instance in a FunctionSuccessListener, which later
 * passes the task result into invoke. Action 1 deletes the current Firebase user. Action 0 then
 * shows a toast, collapses the manage-account holder and calls signOutAll. Actions 2 and 3 only
 * show confirmation toasts, and action 5 or any unlisted value other than 4 calls
 * AccountsFragment.deleteUserDocument. Each step reads auth, mContext or binding from the fragment
 * at the moment it runs, and throws, naming the field, when the one it needs is null.
 */
package app.account.listeners;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.alarm.AlarmHelper;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;

import databinding.AccountsBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.widget.Toast;

/**
 * Task callback whose action picks the follow-up step. Action 4 reauthenticates with the saved
 * Google account's credential inside invoke, and every other value ignores the result and calls
 * runAction.
 */
public final class AccountsActionLambda extends Lambda implements Function1 {
    /**
     * The same number steers both invoke and runAction; runAction has no case 4, because invoke
     * handles that action itself and never calls runAction for it.
     */
    public final int action;

    /**
     * Fragment whose auth, mContext and binding are read each time a step runs rather than
     * captured when the lambda is built.
     */
    public final AccountsFragment fragment;

    public AccountsActionLambda(AccountsFragment accountsFragment, int n) {
        // Passes arity 1 to the Kotlin Lambda base, matching the single argument of
        // Function1.invoke.
        super(1);
        this.action = n;
        this.fragment = accountsFragment;
    }

    /**
     * Carries out the step for every action but 4 without looking at any task result, so it can
     * follow tasks that yield Void.
     */
    public final void runAction() {
        int action = this.action;
        AccountsFragment accountsFragment2 = this.fragment;
        switch (action) {
            case 0:
                // Action 0 follows a successful user deletion: toast, collapse the manage-account
                // holder to height 0, then signOutAll, in that order.
                FragmentActivity context = accountsFragment2.mContext;
                if (context != null) {
                    AlarmHelper.showToast(context, accountsFragment2.getString(R.string.Account_deleted), Toast.LENGTH_SHORT);
                    AccountsBinding binding = accountsFragment2.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    LinearLayout manageAccountHolder = binding.linearLayoutManageAccountHolder;
                    Intrinsics.checkNotNullExpressionValue(manageAccountHolder, "binding.linearLayoutManageAccountHolder");
                    accountsFragment2.animateHeight(manageAccountHolder, 0);
                    accountsFragment2.signOutAll();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            case 1:
                FirebaseAuth firebaseAuth = accountsFragment2.auth;
                if (firebaseAuth != null) {
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    // Throws when no user is signed in, so deletion is only requested for an
                    // existing current user.
                    Intrinsics.checkNotNull(user);
                    Task task = user.delete();
                    // Success runs a new instance with action 0 to finish in the UI, and failures
                    // go to AccountsListener kind 13; the 6 only picks a FunctionSuccessListener
                    // branch.
                    task.addOnSuccessListener(new FunctionSuccessListener(new AccountsActionLambda(accountsFragment2, 0), 6)).addOnFailureListener(new AccountsListener(accountsFragment2, 13));
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
            case 2:
                FragmentActivity context2 = accountsFragment2.mContext;
                if (context2 != null) {
                    AlarmHelper.showToast(context2, accountsFragment2.getString(R.string.Verification_email_sent), Toast.LENGTH_SHORT);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            case 3:
                FragmentActivity context3 = accountsFragment2.mContext;
                if (context3 != null) {
                    AlarmHelper.showToast(context3, accountsFragment2.getString(R.string.Password_Reset_email_sent), Toast.LENGTH_SHORT);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            case 5:
                // Cases 5 and default make the identical call, so any unlisted action number
                // reaching runAction ends in deleteUserDocument.
                AccountsFragment.deleteUserDocument(accountsFragment2);
                break;
            default:
                AccountsFragment.deleteUserDocument(accountsFragment2);
                break;
        }
    }

    @Override
    public final Object invoke(Object fragment) {
        // Every branch except 4 casts the argument to Void, which a null result passes, then
        // ignores it and calls runAction.
        switch (this.action) {
            case 0: {
                Void result = (Void) fragment;
                runAction();
                break;
            }
            case 1: {
                Void result = (Void) fragment;
                runAction();
                break;
            }
            case 2: {
                Void result = (Void) fragment;
                runAction();
                break;
            }
            case 3: {
                Void result = (Void) fragment;
                runAction();
                break;
            }
            case 4: {
                // Reauthentication builds a Google credential from the saved Google account's id
                // token. With no account saved, Google sign-in starts instead and nothing is
                // reauthenticated.
                GetTokenResult credential = (GetTokenResult) fragment;
                String token = credential.getToken();
                FragmentActivity context = this.fragment.mContext;
                if (context != null) {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                    if (account != null) {
                        String idToken = account.getIdToken();
                        // The second argument, the access token, is null, so the credential rests
                        // on the Google id token alone.
                        AuthCredential authCredential = GoogleAuthProvider.getCredential(idToken, null);
                        FirebaseAuth firebaseAuth = this.fragment.auth;
                        if (firebaseAuth != null) {
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            // Throws when Firebase has no signed-in user at the moment
                            // reauthentication is attempted.
                            Intrinsics.checkNotNull(user);
                            Task task = user.reauthenticate(authCredential);
                            AccountsFragment accountsFragment = this.fragment;
                            // The outcome, success or failure, goes to AccountsListener kind 14
                            // once the task completes.
                            task.addOnCompleteListener(new AccountsListener(accountsFragment, 14));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("auth");
                            throw null;
                        }
                    } else {
                        this.fragment.launchGoogleSignIn();
                    }
                    return Unit.INSTANCE;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            }
            case 5: {
                Void result = (Void) fragment;
                runAction();
                break;
            }
            default: {
                Void result = (Void) fragment;
                runAction();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
