/*
 * Routes the task callbacks of the accounts screen back into AccountsFragment. One generic class
 * implements the complete, failure and cancel listeners, and the integer kind chosen at
 * construction picks the branch that runs inside each callback. Most branches read the fragment's
 * mContext, auth or binding, and throw UninitializedPropertyAccessException if the property they
 * read is still unset. A branch then shows a toast, refreshes the screen through updateUiForUser,
 * sends an analytics event or deletes the user document. The same kind means different things in
 * different callbacks, so an instance only does what its kind intends when it is registered for
 * the matching callback.
 */
package app.account.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

import kotlin.jvm.internal.Intrinsics;

import databinding.AccountsBinding;

/**
 * Shared task listener for the accounts screen; {@code kind} selects which
 * sign-in, email or deletion callback this instance handles.
 */
public final class AccountsListener<T> implements OnCompleteListener<T>, OnFailureListener, OnCanceledListener {

    /**
     * Picks the branch in each callback, and kinds with no case fall to that callback's default
     * branch. For example, kind 8 handed to onFailure shows the account-deletion-failed toast, and
     * kind 0 handed to onCanceled reports a Facebook cancellation.
     */
    public final int kind;
    /**
     * Every branch reads this fragment's mContext, auth and binding when the callback fires, not
     * when the listener is built, so those properties only have to be set by the time the task
     * finishes.
     */
    public final AccountsFragment fragment;

    /**
     * Stores both values without any checks. A null fragment is caught only later, by the
     * checkNotNullParameter call at the top of whichever branch runs.
     */
    public AccountsListener(AccountsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCanceled() {
        // Only kind 8 gets the Google cancellation message. Every other kind, including kinds
        // meant for completion or failure, reports a Facebook cancellation.
        int kind = this.kind;
        AccountsFragment fragment = this.fragment;
        switch (kind) {
            case 8:
                {
                    // Throws a NullPointerException that names this$0 if fragment is null, before
                    // any UI work is done. Every branch below starts with the same guard.
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Context context = fragment.mContext;
                    // If mContext was never assigned, the Kotlin runtime throws
                    // UninitializedPropertyAccessException, so the throw null that follows is
                    // never reached. The same pattern guards every later read of mContext, auth
                    // and binding.
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper helper = AlarmHelper.instance;
                    // Shows a short toast whose text is resolved from the context's own resources.
                    AlarmHelper.showToast(context, context.getString(R.string.Google_authentication_cancelled), Toast.LENGTH_SHORT);
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Context context = fragment.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper helper = AlarmHelper.instance;
                    AlarmHelper.showToast(context, context.getString(R.string.Facebook_authentication_cancelled), Toast.LENGTH_SHORT);
                    return;
                }
        }
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        AccountsFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(task, "it");
                    // The toast depends on the outcome, but the UI refresh below runs after both
                    // branches. A failed passwordless login therefore still redraws the screen for
                    // whatever user auth currently holds.
                    if (task.isSuccessful()) {
                        Context context = fragment.mContext;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        AlarmHelper helper = AlarmHelper.instance;
                        AlarmHelper.showToast(context, context.getString(R.string.Passwordless_Login_Successful), Toast.LENGTH_SHORT);
                    } else {
                        Context context2 = fragment.mContext;
                        if (context2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        AlarmHelper helper = AlarmHelper.instance;
                        AlarmHelper.showToast(context2, context2.getString(R.string.Passwordless_Login_Failed), Toast.LENGTH_SHORT);
                        if (task.getException() != null) {
                            if (task.getException() == null) {
                                new Exception("Passwordless login failed, exception is null.");
                            }
                        }
                    }
                    // auth must be set even on the failure path. If it is unset, the exception
                    // comes after the toast has already been shown.
                    FirebaseAuth firebaseAuth = fragment.auth;
                    if (firebaseAuth != null) {
                        fragment.updateUiForUser(firebaseAuth.getCurrentUser());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("auth");
                        throw null;
                    }
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(task, "task");
                    // Email-link sending only ever shows a toast. Unlike case 0, it never
                    // refreshes the UI, so the screen keeps its current state whatever the
                    // outcome.
                    if (task.isSuccessful()) {
                        Context context3 = fragment.mContext;
                        if (context3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        AlarmHelper helper = AlarmHelper.instance;
                        AlarmHelper.showToast(context3, context3.getString(R.string.Email_link_sent), Toast.LENGTH_SHORT);
                        return;
                    }
                    Context context4 = fragment.mContext;
                    if (context4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper helper = AlarmHelper.instance;
                    AlarmHelper.showToast(context4, context4.getString(R.string.Email_link_failed_to_send), Toast.LENGTH_SHORT);
                    if (task.getException() == null) {
                        new Exception("Email link failed, exception is null.");
                    }
                    return;
                }
            case 2:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(task, "it");
                    // Ignores success and failure alike and redraws the screen as signed out by
                    // passing null.
                    fragment.updateUiForUser(null);
                    return;
                }
            case 4:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(task, "task");
                    // On success the order is UI refresh, then analytics, then button states. An
                    // unset property later in that chain throws only after the earlier steps have
                    // already run.
                    if (task.isSuccessful()) {
                        FirebaseAuth firebaseAuth3 = fragment.auth;
                        if (firebaseAuth3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("auth");
                            throw null;
                        }
                        fragment.updateUiForUser(firebaseAuth3.getCurrentUser());
                        Context context13 = fragment.mContext;
                        if (context13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        // Reads the private MyPrefs file. Credits default to 0 and the referrer to
                        // None when the keys are missing, and the Null. substitute covers a string
                        // stored as null.
                        SharedPreferences sharedPreferences = context13.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        int i13 = sharedPreferences.getInt("LocalCreditsForReferralsKey", 0);
                        String string = sharedPreferences.getString("ReferrerKey", "None");
                        if (string == null) {
                            string = "Null.";
                        }
                        // The first argument joins the referrer and the credits. For example, a
                        // referrer of None with 0 credits gives "None, 0". The referrer string is
                        // also passed on its own as the third argument of the event below.
                        Bundle bundleBuildAnalyticsBundle = AlarmUtils.buildAnalyticsBundle(string + ", " + i13, string, i13);
                        // mContext is read again, this time as a FragmentActivity for constructing
                        // AlarmUtils, so the unset check repeats even though it passed a few lines
                        // earlier.
                        FragmentActivity context14 = fragment.mContext;
                        if (context14 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        new AlarmUtils(context14).sendAnalyticsEvent("Signed in with Facebook.", bundleBuildAnalyticsBundle, string, 0L);
                        AccountsBinding accountsBinding = fragment.binding;
                        if (accountsBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Only the Facebook path disables the verify-email and reset-password
                        // buttons (signOutAll enables them again); the Google path in case 6
                        // leaves them as they are.
                        accountsBinding.buttonVerifyEmail.setEnabled(false);
                        AccountsBinding accountsBinding2 = fragment.binding;
                        if (accountsBinding2 != null) {
                            accountsBinding2.buttonResetPassword.setEnabled(false);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    // On failure the toast text is a fixed English literal rather than a string
                    // resource. Passing null redraws the screen as signed out, so a failed
                    // Facebook sign-in never leaves a half-updated user shown.
                    Objects.toString(task.getException());
                    Context context15 = fragment.mContext;
                    if (context15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    Toast.makeText(context15, "Authentication failed.", Toast.LENGTH_SHORT).show();
                    fragment.updateUiForUser(null);
                    return;
                }
            case 6:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(task, "task");
                    // Follows case 4's success steps with only the event name changed. For
                    // example, a stored referrer abc with 3 credits produces the bundle text "abc,
                    // 3", and abc is sent as the event's referrer argument.
                    if (task.isSuccessful()) {
                        FirebaseAuth firebaseAuth4 = fragment.auth;
                        if (firebaseAuth4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("auth");
                            throw null;
                        }
                        fragment.updateUiForUser(firebaseAuth4.getCurrentUser());
                        Context context16 = fragment.mContext;
                        if (context16 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        SharedPreferences sharedPreferences2 = context16.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        int i15 = sharedPreferences2.getInt("LocalCreditsForReferralsKey", 0);
                        String string2 = sharedPreferences2.getString("ReferrerKey", "None");
                        if (string2 == null) {
                            string2 = "Null.";
                        }
                        Bundle bundleBuildAnalyticsBundle2 = AlarmUtils.buildAnalyticsBundle(string2 + ", " + i15, string2, i15);
                        FragmentActivity context17 = fragment.mContext;
                        if (context17 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        new AlarmUtils(context17).sendAnalyticsEvent("Signed in with Google.", bundleBuildAnalyticsBundle2, string2, 0L);
                        return;
                    }
                    Objects.toString(task.getException());
                    // binding is read before the toast, so an unset binding throws before the user
                    // sees any failure message and before the UI is reset.
                    AccountsBinding accountsBinding3 = fragment.binding;
                    if (accountsBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Google failures are shown through the root layout's context, so binding must
                    // be set here, not only mContext.
                    Toast.makeText(accountsBinding3.rootLayout.getContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                    fragment.updateUiForUser(null);
                    return;
                }
            // Every kind not listed above lands here, so an instance built with any unlisted kind
            // deletes the user document when its task (the reauthentication) succeeds.
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(task, "it");
                // A failed task does nothing here: no toast and no UI change. The user hears about
                // the error only if the same instance is also attached as a failure listener,
                // where the default branch reports that account deletion failed.
                if (task.isSuccessful()) {
                    AccountsFragment.deleteUserDocument(fragment);
                }
                return;
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        // Failure kinds: 3 and 5 cover the reset and verification emails, 7 and 9 cover Google and
        // Facebook authentication, and 11, 12 and every unlisted kind report that account deletion
        // failed.
        int kind = this.kind;
        AccountsFragment fragment = this.fragment;
        switch (kind) {
            case 3:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(exc, "it");
                    Context context = fragment.mContext;
                    if (context != null) {
                        // The text is resolved through fragment.getString rather than through the
                        // context. In AndroidX that lookup needs the fragment to be attached, so a
                        // detached fragment fails here even when mContext is set.
                        AlarmHelper.showToast(context, fragment.getString(R.string.Password_Reset_email_failed), Toast.LENGTH_SHORT);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                }
            case 5:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(exc, "it");
                    Context context2 = fragment.mContext;
                    if (context2 != null) {
                        // Same shape as case 3, with the verification-email message. It also
                        // resolves the string through the fragment, not through the context.
                        AlarmHelper.showToast(context2, fragment.getString(R.string.Verification_email_failed), Toast.LENGTH_SHORT);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                }
            case 7:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(exc, "it");
                    Context context3 = fragment.mContext;
                    if (context3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper helper = AlarmHelper.instance;
                    // Google reauthentication failure both shows a toast and records an analytics
                    // event, so the user sees the error and the details are kept as well.
                    AlarmHelper.showToast(context3, context3.getString(R.string.Google_authentication_failed), Toast.LENGTH_SHORT);
                    AlarmUtils.stackTraceToString(exc);
                    FragmentActivity context4 = fragment.mContext;
                    if (context4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    // The bundle carries the stack-trace text, the exception message and its
                    // cause, and the fixed label Uri 1 takes the third argument. mContext is read
                    // a second time as a FragmentActivity for AlarmUtils.
                    new AlarmUtils(context4).sendAnalyticsEvent("Google ReAuthentication Failed!", AlarmUtils.buildAnalyticsBundle(AlarmUtils.stackTraceToString(exc), exc.getMessage(), exc.getCause()), "Uri 1", 0L);
                    return;
                }
            case 9:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(exc, "it");
                    Context context5 = fragment.mContext;
                    if (context5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper helper = AlarmHelper.instance;
                    // Facebook authentication failure only shows a toast. Unlike case 7, it sends
                    // no analytics event.
                    AlarmHelper.showToast(context5, context5.getString(R.string.Facebook_authentication_failed), Toast.LENGTH_SHORT);
                    return;
                }
            case 11:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(exc, "it");
                    Context context6 = fragment.mContext;
                    if (context6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AlarmHelper helper = AlarmHelper.instance;
                    // Resolves the deletion-failed message from the context's resources. Case 12
                    // and the default branch show the same text but look it up through the
                    // fragment.
                    AlarmHelper.showToast(context6, context6.getString(R.string.Account_deletion_failed), Toast.LENGTH_SHORT);
                    return;
                }
            case 12:
                {
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(exc, "it");
                    Context context7 = fragment.mContext;
                    if (context7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    // Shows the same deletion-failed toast as case 11. The message and stack-trace
                    // text computed afterwards are not passed anywhere, so the toast is the only
                    // visible result.
                    AlarmHelper.showToast(context7, fragment.getString(R.string.Account_deletion_failed), Toast.LENGTH_SHORT);
                    exc.getMessage();
                    AlarmUtils.stackTraceToString(exc);
                    return;
                }
            default:
                // Catches every kind not listed above, such as 8 or a kind meant only for
                // onComplete. Any of them attached as a failure listener therefore reports that
                // account deletion failed, whatever the task actually was.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(exc, "it");
                Context context8 = fragment.mContext;
                if (context8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                AlarmHelper.showToast(context8, fragment.getString(R.string.Account_deletion_failed), Toast.LENGTH_SHORT);
                exc.getMessage();
                AlarmUtils.stackTraceToString(exc);
                return;
        }
    }
}
