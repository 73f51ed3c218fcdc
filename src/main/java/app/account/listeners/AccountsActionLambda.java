package app.account.listeners;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.alarm.AlarmHelper;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.MainApplication;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.firebase_auth_api.he_2;
import com.google.android.gms.internal.firebase_auth_api.s_2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import databinding.AccountsBinding;

import q9.o_2;
import q9.p_2;
import q9.q0_2;
import q9.r_2;

import r9.x_2;

import vc.k_2;

import wc.i_2;

/**
 * Task callback whose action picks the follow-up step. Action 4 links a Google credential inside
 * invoke, and every other value ignores the result and calls runAction.
 */
public final class AccountsActionLambda extends i_2 implements k_2 {
    public final int action;

    public final AccountsFragment fragment;

    public AccountsActionLambda(AccountsFragment accountsFragment, int n) {
        super(1);
        this.action = n;
        this.fragment = accountsFragment;
    }

    /**
     * Action 4 has no case here, so runAction with it would fall to the default and delete the
     * user document. invoke handles 4 itself.
     */
    public final void runAction() {
        int action = this.action;
        AccountsFragment accountsFragment2 = this.fragment;
        switch (action) {
            // Runs after account deletion succeeds. The toast comes first, then the manage-account
            // holder collapses, then signOutAll runs.
            case 0:
                FragmentActivity context = accountsFragment2.mContext;
                if (context != null) {
                    AlarmHelper.showToast(context, accountsFragment2.getString(R.string.Account_deleted), 0);
                    AccountsBinding binding = accountsFragment2.binding;
                    if (binding == null) {
                        x_2.I("binding");
                        throw null;
                    }
                    LinearLayout manageAccountHolder = binding.linearLayoutManageAccountHolder;
                    x_2.n(manageAccountHolder, "binding.linearLayoutManageAccountHolder");
                    accountsFragment2.animateHeight(manageAccountHolder, 0);
                    accountsFragment2.signOutAll();
                    break;
                } else {
                    x_2.I("mContext");
                    throw null;
                }
            // On success the chain continues with action 0 through FunctionSuccessListener kind 6,
            // and failures go to AccountsListener 13.
            case 1:
                FirebaseAuth firebaseAuth = accountsFragment2.auth;
                if (firebaseAuth != null) {
                    o_2 user = firebaseAuth.f;
                    x_2.k(user);
                    // runs the deletion request through the user's own auth instance
                    FirebaseAuth instance = FirebaseAuth.getInstance(user.y());
                    q0_2 callbacks = new q0_2(instance, user);
                    com.google.android.gms.internal.firebase_auth_api.c_2 api = instance.e;
                    s_2 request = new he_2();
                    request.f(user);
                    request.c(callbacks);
                    request.d(callbacks);
                    Task task = api.b(request);
                    task.addOnSuccessListener(new FunctionSuccessListener(new AccountsActionLambda(accountsFragment2, 0), 6)).addOnFailureListener(new AccountsListener(accountsFragment2, 13));
                    break;
                } else {
                    x_2.I("auth");
                    throw null;
                }
            case 2:
                FragmentActivity context2 = accountsFragment2.mContext;
                if (context2 != null) {
                    AlarmHelper.showToast(context2, accountsFragment2.getString(R.string.Verification_email_sent), 0);
                    break;
                } else {
                    x_2.I("mContext");
                    throw null;
                }
            case 3:
                FragmentActivity context3 = accountsFragment2.mContext;
                if (context3 != null) {
                    AlarmHelper.showToast(context3, accountsFragment2.getString(R.string.Password_Reset_email_sent), 0);
                    break;
                } else {
                    x_2.I("mContext");
                    throw null;
                }
            case 5:
                int flag = MainApplication.DEFAULT_FLAG;
                AccountsFragment.deleteUserDocument(accountsFragment2);
                break;
            default:
                AccountsFragment.deleteUserDocument(accountsFragment2);
                break;
        }
    }

    @Override
    public final Object invoke(Object fragment) {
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
                // Linking builds r_2 from the stored Google account's `c` value. With no account
                // stored, Google sign-in starts instead and nothing is linked.
                p_2 credential = (p_2) fragment;
                int i = MainApplication.DEFAULT_FLAG;
                String token = credential.a;
                FragmentActivity context = this.fragment.mContext;
                if (context != null) {
                    j7.k_2 storage = j7.k_2.a(context);
                    GoogleSignInAccount account;
                    // `b` is read while holding the storage object's monitor.
                    synchronized (storage) {
                        account = storage.b;
                    }
                    if (account != null) {
                        String idToken = account.c;
                        r_2 authCredential = new r_2(idToken, null);
                        FirebaseAuth firebaseAuth = this.fragment.auth;
                        if (firebaseAuth != null) {
                            o_2 user = firebaseAuth.f;
                            x_2.k(user);
                            Task task = user.w(authCredential);
                            AccountsFragment accountsFragment = this.fragment;
                            task.addOnCompleteListener(new AccountsListener(accountsFragment, 14));
                        } else {
                            x_2.I("auth");
                            throw null;
                        }
                    } else {
                        this.fragment.launchGoogleSignIn();
                    }
                    // This case returns on its own, skipping the shared return below.
                    return kc.o_2.a;
                } else {
                    x_2.I("mContext");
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
        return kc.o_2.a;
    }
}
