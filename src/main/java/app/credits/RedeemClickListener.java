/*
 * Handles clicks on the redeem screen, with the index fixed at construction choosing which
 * button's behaviour one instance carries. Indexes 0 and 1 need a signed-in user with a verified
 * email. They ask to sign in when no one is signed in, and resend the verification email when the
 * email is unverified. Index 0 refreshes the referral count and passes HatchEggStarter to run
 * afterwards. Index 1 reads the user's document for BuyEggTask. Indexes 2 to 4 only show hint
 * toasts, and any other index opens the eggs and seeds dialog.
 */
package app.credits;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.redeem.RedeemFragment;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.alarm.AlarmHelper;

import app.network.NetworkHelper;

import app.account.listeners.FunctionSuccessListener;

import kotlin.jvm.internal.Intrinsics;

public final class RedeemClickListener implements View.OnClickListener {
    /**
     * The index selects the branch in onClick; the values that do something distinct are 0 to 4,
     * and any other value goes to the default branch.
     */
    public final int index;
    public final RedeemFragment fragment;

    public RedeemClickListener(RedeemFragment redeemFragment, int i) {
        this.index = i;
        this.fragment = redeemFragment;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts the same fragment, then checks it is non-null, before using its fields.
        switch (this.index) {

            case 0:
                RedeemFragment redeemFragment = (RedeemFragment) this.fragment;
                Intrinsics.checkNotNullParameter(redeemFragment, "this$0");
                FirebaseAuth firebaseAuth = redeemFragment.auth;
                // The helper always throws for an unset lateinit field; the following throw null
                // only tells the compiler the branch ends.
                if (firebaseAuth == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
                FirebaseUser user = firebaseAuth.getCurrentUser();
                // Three outcomes: verified user proceeds, no user gets a sign-in toast, and an
                // unverified user gets a long toast plus a new verification email.
                if (user != null && user.isEmailVerified()) {
                    RedeemViewModel viewModel = redeemFragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    FragmentActivity activity = redeemFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    CreditsRepository creditsRepository = viewModel.repository;
                    creditsRepository.getClass();
                    CreditsStore creditsStore = creditsRepository.store;
                    creditsStore.getClass();
                    // The uid is taken again from the store's own auth, and when it is null the
                    // click does nothing further.
                    FirebaseUser user2 = creditsStore.auth.getCurrentUser();
                    String uid;
                    if (user2 != null) {
                        uid = user2.getUid();
                    } else {
                        uid = null;
                    }
                    if (uid != null) {
                        Context context2 = creditsStore.appContext;
                        // Without network only a toast appears; with network countReferrals
                        // receives HatchEggStarter as its postExecute, built from the store, uid
                        // and current activity.
                        if (!NetworkHelper.isNetworkAvailable(context2)) {
                            AlarmHelper.showToast(context2, context2.getString(R.string.Network_error_Please_check_your_internet), Toast.LENGTH_SHORT);
                        } else {
                            creditsStore.countReferrals(new HatchEggStarter(creditsStore, uid, activity));
                        }
                    }

                    return;
                } else if (user == null) {
                    FragmentActivity mContext = redeemFragment.mContext;
                    if (mContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper.showToast(mContext, redeemFragment.getString(R.string.Please_sign_in), Toast.LENGTH_SHORT);

                } else {
                    FragmentActivity mContext2 = redeemFragment.mContext;
                    if (mContext2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper.showToast(mContext2, redeemFragment.getString(R.string.Please_verify_your_email_before_continuing), Toast.LENGTH_LONG);
                    FirebaseAuth firebaseAuth2 = redeemFragment.auth;
                    if (firebaseAuth2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("auth");
                        throw null;
                    }
                    FirebaseUser firebaseUser = firebaseAuth2.getCurrentUser();
                    // The user was non-null a moment ago; this check throws if the user signed out
                    // in between.
                    Intrinsics.checkNotNull(firebaseUser);
                    firebaseUser.sendEmailVerification();
                }
                return;


            case 1:
                RedeemFragment redeemFragment2 = (RedeemFragment) this.fragment;
                Intrinsics.checkNotNullParameter(redeemFragment2, "this$0");
                FirebaseAuth firebaseAuth3 = redeemFragment2.auth;
                if (firebaseAuth3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
                FirebaseUser user3 = firebaseAuth3.getCurrentUser();
                // Same verified-user gate as index 0, but the user document is read directly with
                // no referral count first.
                if (user3 != null && user3.isEmailVerified()) {
                    RedeemViewModel viewModel2 = redeemFragment2.viewModel;
                    if (viewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    CreditsRepository creditsRepository2 = viewModel2.repository;
                    CreditsStore creditsStore2 = creditsRepository2.store;
                    FirebaseUser user4 = creditsStore2.auth.getCurrentUser();
                    String uid2 = null;
                    if (user4 != null) {
                        uid2 = user4.getUid();
                    }
                    if (uid2 != null) {

                        Context context3 = creditsStore2.appContext;
                        if (!NetworkHelper.isNetworkAvailable(context3)) {
                            AlarmHelper.showToast(context3, context3.getString(R.string.fui_no_internet), Toast.LENGTH_SHORT);
                        } else {
                            // The document read has only a success listener; BuyEggTask gets the
                            // store and uid to act on the fetched snapshot.
                            Task task = creditsStore2.firestore.document(uid2).get();
                            BuyEggTask dispatchCallback = new BuyEggTask(creditsStore2, uid2);
                            task.addOnSuccessListener(new FunctionSuccessListener(dispatchCallback, 7));
                        }
                    }

                    return;
                } else if (user3 == null) {
                    FragmentActivity mContext3 = redeemFragment2.mContext;
                    if (mContext3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper.showToast(mContext3, redeemFragment2.getString(R.string.Please_sign_in), Toast.LENGTH_SHORT);

                } else {
                    FragmentActivity mContext4 = redeemFragment2.mContext;
                    if (mContext4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper.showToast(mContext4, redeemFragment2.getString(R.string.Please_verify_your_email_before_continuing), Toast.LENGTH_LONG);
                    FirebaseAuth firebaseAuth4 = redeemFragment2.auth;
                    if (firebaseAuth4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("auth");
                        throw null;
                    }
                    FirebaseUser firebaseUser2 = firebaseAuth4.getCurrentUser();
                    // Throws if the user signed out since the check above.
                    Intrinsics.checkNotNull(firebaseUser2);
                    firebaseUser2.sendEmailVerification();
                }
                return;


            // Indexes 2 to 4 only show explanation toasts and change no state.
            case 2:
                RedeemFragment redeemFragment3 = (RedeemFragment) this.fragment;
                Intrinsics.checkNotNullParameter(redeemFragment3, "this$0");
                AlarmHelper.showToastFromResource(R.string.Hatch_an_Egg_to_unlock_a_new_Bird, redeemFragment3.getContext());
                return;

            case 3:
                RedeemFragment redeemFragment4 = (RedeemFragment) this.fragment;
                Intrinsics.checkNotNullParameter(redeemFragment4, "this$0");
                AlarmHelper.showToastFromResource(R.string.Collect_100_Seeds, redeemFragment4.getContext());
                return;

            case 4:
                RedeemFragment redeemFragment5 = (RedeemFragment) this.fragment;
                Intrinsics.checkNotNullParameter(redeemFragment5, "this$0");
                AlarmHelper.showToastFromResource(R.string.The_first___day, redeemFragment5.getContext());
                // Index 4 queues two toasts one after the other.
                AlarmHelper.showToastFromResource(R.string.Each_subsequent_alarm, redeemFragment5.getContext());
                return;

            // Any index other than 0 to 4 opens the eggs and seeds dialog.
            default:
                RedeemFragment redeemFragment6 = (RedeemFragment) this.fragment;
                Intrinsics.checkNotNullParameter(redeemFragment6, "this$0");

                redeemFragment6.showEggsAndSeedsDialog();
                return;
        }
    }
}
