/*
 * Receives Facebook login results for AccountsFragment and turns each outcome into a toast and, on
 * most paths, an analytics event. The SDK calls onSuccess, onCancel or onError, and onSuccess
 * hands the result to onLoginSuccess, which passes the access token to
 * AccountsFragment.signInWithFacebook. One class serves two callers, told apart by variant, and
 * the two differ only in event names and in whether a sign-in event is sent. Every path reads the
 * fragment's mContext and throws UninitializedPropertyAccessException when it is null, so the
 * fragment must keep it set while login is pending.
 */
package app.account.listeners;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.firebase.auth.FirebaseAuth;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;

/**
 * Holds no state beyond its two final fields, so one instance can serve repeated login attempts
 * for the same fragment.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    // 0 for the login button callback, anything else for the login manager callback.
    public final int variant;
    /**
     * The fragment whose mContext and auth fields are read, and which signInWithFacebook receives
     * along with the token.
     */
    public final AccountsFragment fragment;

    /**
     * The variant passed in decides every later branch and cannot change after construction.
     */
    public FacebookLoginCallback(AccountsFragment accountsFragment, int i) {
        this.variant = i;
        this.fragment = accountsFragment;
    }

    /**
     * Both variants reach this through onSuccess. It shows the success toast, then passes the
     * access token to AccountsFragment.signInWithFacebook. A null mContext throws through
     * throwUninitialized instead of skipping the step, so the fragment must still be attached when
     * login completes.
     */
    public final void onLoginSuccess(LoginResult loginResult) {
        // In case 0 the toast and signInWithFacebook run before auth is read, so a null auth
        // throws only after sign-in has already been started.
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(loginResult, "loginResult");
                Context context = this.fragment.mContext;
                if (context != null) {
                    AlarmHelper.showToast(context, context.getString(R.string.Successful_Facebook_Login), Toast.LENGTH_SHORT);
                    loginResult.toString();
                    // A null access token fails the check below and throws before
                    // signInWithFacebook is called, after the success toast has already been
                    // shown.
                    AccessToken accessToken = loginResult.getAccessToken();
                    Intrinsics.checkNotNullExpressionValue(accessToken, "loginResult.accessToken");
                    AccountsFragment.signInWithFacebook(this.fragment, accessToken);
                    // Only the button variant goes on to send a "Facebook Sign-In" event after
                    // sign-in. This needs both mContext and auth to be set, or it throws.
                    FragmentActivity activity = this.fragment.mContext;
                    if (activity != null) {
                        // mContext is read a second time instead of reusing context, so the throw
                        // at the end of this block is reached only if the field is null on this
                        // second read.
                        AlarmUtils alarmUtils = new AlarmUtils(activity);
                        FirebaseAuth firebaseAuth = this.fragment.auth;
                        if (firebaseAuth != null) {
                            firebaseAuth.getCurrentUser();
                            // This event carries no bundle, unlike the cancel and error events,
                            // and uses the same "Uri 1" label and value 0 as every event this
                            // class sends.
                            alarmUtils.sendAnalyticsEvent("Facebook Sign-In", null, "Uri 1", 0L);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("auth");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(loginResult, "loginResult");
                Context context2 = this.fragment.mContext;
                if (context2 != null) {
                    AlarmHelper.showToast(context2, context2.getString(R.string.Successful_Facebook_Login), Toast.LENGTH_SHORT);
                    AccessToken accessToken2 = loginResult.getAccessToken();
                    Intrinsics.checkNotNullExpressionValue(accessToken2, "loginResult.accessToken");
                    AccountsFragment.signInWithFacebook(this.fragment, accessToken2);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
        }
    }

    @Override
    public final void onCancel() {
        Context context;
        int i = this.variant;
        int i2 = 0;
        AccountsFragment accountsFragment = this.fragment;
        // Both cases show the same cancelled toast. They differ only in the event name and bundle
        // text, which end in "Button" or "Manager" so analytics can tell the caller apart.
        switch (i) {
            case 0:
                context = accountsFragment.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                // i2 is never changed, so the toast duration passed here is always 0.
                AlarmHelper.showToast(context, context.getString(R.string.Facebook_login_cancelled), i2);
                FragmentActivity activity = accountsFragment.mContext;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                // The bundle is built from one string that repeats the event name with a trailing
                // period.
                new AlarmUtils(activity).sendAnalyticsEvent("Facebook Sign-in Cancelled, Button", AlarmUtils.buildAnalyticsBundle("Facebook Sign-in Cancelled, Button."), "Uri 1", 0L);
                return;
            default:
                context = accountsFragment.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                AlarmHelper.showToast(context, context.getString(R.string.Facebook_login_cancelled), i2);
                FragmentActivity activity2 = accountsFragment.mContext;
                if (activity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                new AlarmUtils(activity2).sendAnalyticsEvent("Facebook Sign-in Cancelled, Manager", AlarmUtils.buildAnalyticsBundle("Facebook Sign-in Cancelled, Manager."), "Uri 1", 0L);
                return;
        }
    }

    /**
     * After the failure toast, the error is sent as an analytics event, then logged. A null
     * exception puts a fixed message in the bundle in place of the message and stack trace.
     */
    @Override
    public final void onError(FacebookException facebookException) {
        Bundle buildAnalyticsBundle;
        int i = this.variant;
        AccountsFragment accountsFragment = this.fragment;
        // As in onCancel, mContext is checked twice, once for the toast and once for AlarmUtils,
        // and either null check throws before anything later runs.
        switch (i) {
            case 0:
                Context context = accountsFragment.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                AlarmHelper.showToast(context, context.getString(R.string.Facebook_Login_Failed), Toast.LENGTH_SHORT);
                FragmentActivity activity = accountsFragment.mContext;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                AlarmUtils alarmUtils = new AlarmUtils(activity);
                if (facebookException == null) {
                    buildAnalyticsBundle = AlarmUtils.buildAnalyticsBundle("Null Facebook Exception.");
                } else {
                    // For a real exception the bundle gets two strings: the message and the full
                    // stack trace as text. getMessage may itself return null, and that value is
                    // passed on as is.
                    buildAnalyticsBundle = AlarmUtils.buildAnalyticsBundle(facebookException.getMessage(), AlarmUtils.stackTraceToString(facebookException));
                }
                String.valueOf(facebookException);
                alarmUtils.sendAnalyticsEvent("Error Facebook Button Sign-In", buildAnalyticsBundle, "Uri 1", 0L);
                // Both cases log under the same tag, so only the analytics event name shows which
                // caller failed.
                Log.e("FacebookLoginCallback", "Facebook sign-in failed", facebookException);
                return;
            default:
                Context context2 = accountsFragment.mContext;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                AlarmHelper.showToast(context2, context2.getString(R.string.Facebook_Login_Failed), Toast.LENGTH_SHORT);
                FragmentActivity activity2 = accountsFragment.mContext;
                if (activity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                AlarmUtils alarmUtils2 = new AlarmUtils(activity2);
                if (facebookException == null) {
                    buildAnalyticsBundle = AlarmUtils.buildAnalyticsBundle("Null Facebook Exception.");
                } else {
                    buildAnalyticsBundle = AlarmUtils.buildAnalyticsBundle(facebookException.getMessage(), AlarmUtils.stackTraceToString(facebookException));
                }
                String.valueOf(facebookException);
                // The manager branch differs from case 0 only in this event name.
                alarmUtils2.sendAnalyticsEvent("Error Facebook Manager Sign-In", buildAnalyticsBundle, "Uri 1", 0L);
                Log.e("FacebookLoginCallback", "Facebook sign-in failed", facebookException);
                return;
        }
    }

    /**
     * The SDK passes the LoginResult; both variants hand it on to onLoginSuccess.
     */
    @Override
    public final void onSuccess(LoginResult obj) {
        // The cast changes nothing, since the parameter is already a LoginResult. Both cases reach
        // onLoginSuccess, which branches on variant itself.
        switch (this.variant) {
            case 0:
                onLoginSuccess((LoginResult) obj);
                return;
            default:
                onLoginSuccess((LoginResult) obj);
                return;
        }
    }
}
